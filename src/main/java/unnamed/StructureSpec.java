package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

import org.w3c.dom.Element;

public class StructureSpec
{
	public int getSize()
	{
		return size;
	}
	public String getName()
	{
		return name;
	}
	public String getKind()
	{
		return kind;
	}
	public List<Section> getSections()
	{
		return sections;
	}
	
	private String name;
	private String kind;
	private int size;
	private List<Section> sections;
	
	public StructureSpec()
	{
		this.kind = strings[7];
		this.size = 14;
		this.sections = new ArrayList<>();
		{
			Section section = new Section();
			Section.setName( section, strings[16] );
			Section.setStructures( section, new ArrayList<>() );
			Section.getStructureList( section ).add
			(
				new GenericLinkedView.ListStructureType
				(
					strings[33],
					strings[39],
					strings[32],
					"",
					strings[3],
					"",
					strings[9],
					null
				)
			);
			sections.add( section );
		}
	}

	public StructureSpec( Element source ) throws XmlException
	{
		this.name = XmlHelper.getText( source, strings[8] );
		this.kind = XmlHelper.getText( source, strings[22] );
		this.size = XmlHelper.getInteger( source, strings[12] );
		this.sections = new ArrayList<>();
		for( Element sectionE : XmlHelper.getChildElements( source, strings[21] ) )
		{
			Section section = new Section();
			Section.setName( section, XmlHelper.getText( sectionE, strings[5] ) );
			Section.setStructures( section, new ArrayList<>() );
			for( Element structureE : XmlHelper.getChildElements( sectionE, strings[31] ) )
			{
				// Structures of an unrecognized type are skipped.
				String type = XmlHelper.getText( structureE, strings[42] );
				if( type.equals( strings[20] ) )
				{
					Section.getStructureList( section ).add
					(
						new GenericLinkedView.ListStructureType
						(
							XmlHelper.getText( structureE, strings[36] ),
							XmlHelper.getText( structureE, strings[17] ),
							XmlHelper.getText( structureE, strings[18] ),
							"",
							XmlHelper.getText( structureE, strings[2] ),
							"",
							XmlHelper.getText( structureE, strings[27] ),
							null
						)
					);
				}
				else if( type.equals( strings[10] ) )
				{
					Section.getStructureList( section ).add
					(
						new GenericLinkedView.BinaryTreeStructureType
						(
							XmlHelper.getText( structureE, strings[34] ),
							XmlHelper.getText( structureE, strings[30] ),
							XmlHelper.getText( structureE, strings[15] ),
							XmlHelper.getText( structureE, strings[41] ),
							XmlHelper.getText( structureE, strings[28] ),
							XmlHelper.getText( structureE, strings[40] ),
							XmlHelper.getText( structureE, strings[11] ),
							XmlHelper.getText( structureE, strings[25] ),
							XmlHelper.getText( structureE, strings[23] ),
							XmlHelper.getText( structureE, strings[38] ),
							XmlHelper.getText( structureE, strings[1] ),
							null
						)
					);
				}
				else if( type.equals( strings[29] ) )
				{
					Section.getStructureList( section ).add
					(
						new GenericLinkedView.HashTableStructureType
						(
							XmlHelper.getText( structureE, strings[37] ),
							XmlHelper.getText( structureE, strings[24] ),
							XmlHelper.getText( structureE, strings[35] ),
							XmlHelper.getText( structureE, strings[6] ),
							XmlHelper.getText( structureE, strings[41] ),
							XmlHelper.getText( structureE, strings[19] ),
							XmlHelper.getText( structureE, strings[25] ),
							null
						)
					);
				}
				else if( type.equals( strings[4] ) )
				{
					Section.getStructureList( section ).add
					(
						new GenericLinkedView.ArrayStructureType
						(
							XmlHelper.getText( structureE, strings[26] ), 
							XmlHelper.getText( structureE, strings[0] ),
							XmlHelper.getText( structureE, strings[13] ),
							XmlHelper.getText( structureE, strings[14] ),
							null
						)
					);
				}
			}
			this.sections.add( section );
		}
	}

	private static final String[] strings;
	// Decodes the string table from two encoded blobs, the first with key 6, the second with key 52.
	static
	{
		String[] out = new String[ 43 ];
		java.util.Arrays.fill( out, "" );
		int i = 0;
		String s = "";
		int l = s.length();
		int c = '\u0015';
		int key = 6;
		int j = -1;
		while( l > 0 )
		{
			j++;
			char[] ca = s.substring( j, j + c ).toCharArray();
			if( ca.length == 1 )
			   ca[ 0 ] ^= 0x79;
			for( int z = 0 ; z < ca.length ; ++z )
			   ca[ z ] =( char )( ca[ z ] ^( key ^( z % 7 == 0 ? 0x72 : z % 7 == 1 ? 0x11 : z % 7 == 2 ? 0x25 : z % 7 == 3 ? 0x4B : z % 7 == 4 ? 0x72 : z % 7 == 5 ? 0x1C : 0x79 ) ) );
			out[ i++ ] = new String( ca ).intern();
			j += c;
			if( j < l )
			{
				c = s.charAt( j );
				continue;
			}
			if( key == 52 )
			   break;
			s = "";
			l = s.length();
			c = '\u000f';
			key = 52;
			j = -1;
		}
		strings = out;
	}
}
