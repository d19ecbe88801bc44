package unnamed;

import java.io.File;

/**
 * Pairs a name with a File that may be null. Equality needs the same name and equal files;
 * ordering is by name ignoring case, then case-sensitive, then by file.
 */
public class NamedFile2 implements Comparable<NamedFile2>
{
	private String name;
	private File file;

	public NamedFile2(String p_Name, File file)
	{
		name = p_Name;
		this.file = file;
	}

	@Override
	public int compareTo(NamedFile2 namedFile)
	{
		// For example "abc" and "ABC" tie here, and compareTo then puts "ABC" first because
		// uppercase letters have lower codes.
		int result = name.compareToIgnoreCase(namedFile.name);
		if (result != 0)
			return result;
		result = name.compareTo(namedFile.name);
		if (result != 0)
			return result;
		// A null file sorts before a non-null one.
		if ((file == null) && (namedFile.file == null))
			return 0;
		if ((file != null) && (namedFile.file != null))
			return file.compareTo(namedFile.file);
		if (file == null)
			return -1;
		return 1;
	}

	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof NamedFile2))
			return false;
		NamedFile2 namedFile = (NamedFile2) object;
		if (!name.equals(namedFile.name))
			return false;
		if (file == null)
			return namedFile.file == null;

		return file.equals(namedFile.file);
	}

	public File getFile()
	{
		return file;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public int hashCode()
	{
		// A null file adds nothing to the hash; this fits equals, which treats two null files as
		// equal.
		int result = name.hashCode() * 23847;
		if (file == null)
			return result;
		return result + file.hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
