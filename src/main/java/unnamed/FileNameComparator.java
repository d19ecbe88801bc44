package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares file names. If the names are equal the full paths are compared. 
 */
public class FileNameComparator
 implements Comparator<File>, Serializable
{
	@Override
	public int compare(File f1, File f2) 
	{
		int result = f1.getName().compareTo(f2.getName());
		if (result != 0) {
		  return result;
		}
		return f1.compareTo(f2);
	}
}
