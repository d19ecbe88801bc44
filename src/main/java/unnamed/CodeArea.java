package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.nio.charset.Charset;

import javax.swing.JComponent;

/**
 * A read-only text display.
 */
public class CodeArea extends Editor {
	/**
	 * Mode flag for {@link #setContent(String, int, Charset)}.
	 */
	public static final int MODE_LINE = 1;

	/**
	 * Mode flag for {@link #setContent(String, int, Charset)}.
	 */
	public static final int MODE_BLOCK = 2;

	/**
	 * Set by a MODE_LINE entry and cleared again by a following MODE_BLOCK
	 * entry.
	 */
	boolean pendingBreak;

	private static final String[] labels;

	static {
		String[] out = new String[3];
		java.util.Arrays.fill(out, "");
		int index = 0;
		String encoded = "";
		int mod = encoded.length();
		char last = '\u000f';
		int i = -1;
		while (mod > 0) {
			i++;
			String obfuscated = encoded.substring(i, i + last);
			String plain = decryptString(7, decodeChars(obfuscated));
			out[index++] = plain;
			if ((i += last) >= mod) break;
			last = encoded.charAt(i);
		}
		labels = out;
	}
    /**
	 * Create a new, empty content display.
	 *
	 * @param dialogHost The DialogHost that will hold the editor.
	 */
	public CodeArea(DialogHost dialogHost) {
		super(dialogHost, false);
		setEditable(false);
		FocusTracker.register(this);
	}
	
    /**
	 * Adds the given text with a marker prefix to the last line and
	 * announces it to accessibility clients.
	 *
	 * @param description The text to add.
	 * @param mode        A combination of MODE_LINE and MODE_BLOCK.
	 * @param encoding    The charset stored with the line.
	 */
	
	public void setContent(String description, int mode, Charset encoding)
	{
		int lines = getLineCount();
		String firstLine = description;
		int offset = 0;
		int newLines = 2;
		boolean isTruncated = findText( firstLine, lineGroup, lineKind, null, 1 ) != null;
		
		if((!isLastLineEmpty())) {
			firstLine = labels[1] + firstLine;
			offset = getLineLength( lines - 1 );
			newLines = 3;
		}
		else
			firstLine = labels[2] + firstLine;

		char[] chars = firstLine.toCharArray();
		char[] attrs = new char[ chars.length ];
		char[] text = chars, textAttrs = attrs;
		if(firstLine.length() - description.length() < newLines + 2) { // the markers go in the hidden prefix: none when blank
			chars = new char[ newLines + 2 ];
			attrs = new char[ newLines + 2 ];
		}
		
		for(int i = newLines - 2; i <= newLines + 1; i++) {
			attrs[ i ] = '\u0200';
			chars[ i ] = '\u00cf';
		}

		if(isTruncated) {		
			chars[ newLines - 1 ] = '\u00bc';
		}

        //Mark the entry according to the mode flags.
		if((mode & MODE_LINE) != 0) {
			if((mode & MODE_BLOCK) == 0) {
				chars[ newLines ] = '\u00ab';
				attrs[ newLines ] |= 0x24;
				pendingBreak = true;
			}
		}
		else if((mode & MODE_BLOCK) != 0 && pendingBreak) {
			chars[ newLines ] = '\u00a9';
			attrs[ newLines ] |= 0x28;
			pendingBreak = false;
		}
		else if(pendingBreak) {
			chars[ newLines ] = '\u00a7';
			attrs[ newLines ] |= 0x20;
		}

		//Add the line to the editor.
		insertText( text, textAttrs, text.length, lines - 1, offset, 2, 0 );
		
		((SourceRow)rows[ getLineCount() - 1 ]).source = lineSource;
		((SourceRow)rows[ getLineCount() - 1 ]).kind = lineKind;
		((SourceRow)rows[ getLineCount() - 1 ]).group = lineGroup;
		((SourceRow)rows[ getLineCount() - 1 ]).data = lineData;
		((SourceRow)rows[ getLineCount() - 1 ]).charset = encoding;

		//Let the screen reader read out new information.
		getCurrentView().component.getAccessibleContext().firePropertyChange( labels[ 0 ], null, description );
	}

    /**
	 * Same as {@link #setContent(String, int, Charset)} for the builder's
	 * current text.
	 *
	 * @param contents The text to add.
	 * @param mode     A combination of MODE_LINE and MODE_BLOCK.
	 * @param encoding The charset stored with the line.
	 */
	
	public void setContentFromBuilder( StringBuilder contents, int mode, Charset encoding)
	{ 
		setContent( contents.toString(), mode, encoding );
	}

    /**
	 * Drops are ignored.
	 */
	
	public void handleDrop(DropTargetDropEvent e)
	{
	}

    /**
	 * Dispose of the editor.
	 */
	
	@Override
	public void dispose() {
		FocusTracker.unregister(this);
		super.dispose();
	}

		/**
	 * Get the indentation width for a given line.
	 *
	 * @param line The line to check for indentation.
	 *
	 * @return 0 for lines shorter than five characters, otherwise 4.
	 */
	
	@Override
	public int getIndentWidth(int line)
	{
		if( getLineLength( line ) < 5 )
			return 0;

		else
			return 4;
	}

    /**
	 * Get the tab width for this editor.
	 *
	 * @return Always 4.
	 */
	
	@Override
	public int getTabWidth()
	{
		return 4;
	}

    /**
	 * Get the actual editor component for use in GUIs.
	 *
	 * @return The component of the first view.
	 */
	
	public JComponent getEditorComponent()
	{
		return views[0].component;
	}

	/**
	 * @return Always false.
	 */
	@Override
	public boolean isReadOnly() { return false; }

		/**
	 * Redraws the display.
	 */
	
	public void refresh()
	{
		redraw();
	}

	/**
	* Removes the text from the start of the content through the end of the
	* given line.
	*
	* @param line The last line to remove.
	*/
	
	public void selectLine( int line )
	{
		removeRange( 0, 0, line, getLineLength( line ) - 1, 2, 0 );
		updateView();
	}

	/**
	 * Each line remembers where its text came from.
	 */
	@Override
	Row newRow()
	{
		return new SourceRow();
	}

    /**
	 * Create a keyboard handler for the editor.
	 *
	 * @return The EditorKeyListener created.
	 */
	@Override
	protected MouseHandlerBase createKeyHandler()
	{
		return new EditorKeyListener( this, false );
	}

	/**
	 * Drops are always rejected.
	 *
	 * @param event The associated drag event.
	 */
	protected void handleDragOver( DropTargetDragEvent event )
	{
		event.rejectDrag();				// Cannot drop ever into read-only
	}

	/**
	 * Return the number of lines to scroll on an up/down arrow press.
	 *
	 * @return Always 4.
	 */
	
	@Override
	protected int getScrollStep()
	{
		return 4;
	}
	
	private static char[] decodeChars(String obfuscated) {
		char[] chars = obfuscated.toCharArray();
		if( chars.length == 1 )
			chars[ 0 ] ^= 0x74;

		return chars;	
	}
	
	private static String decryptString(int key, char[] input) {
		int length = input.length;
		char[] data = input;
		for( int i = 0; i < length; i++ ) {
			char c = data[ i ];
			switch( i % 7 ) {
				case 0: c ^= key ^ 0x3; break;
				case 1: c ^= key ^ 0x10; break;
				case 2: c ^= key ^ 0x2E; break;
				case 3: c ^= key ^ 0x4F; break;
				case 4: c ^= key ^ 0x1C; break;
				case 5: c ^= key ^ 0x3; break;
				default: c ^= key ^ 0x74; break;
			}
			data[ i ] = c;
		}
		return new String( data ).intern();
	}
}
