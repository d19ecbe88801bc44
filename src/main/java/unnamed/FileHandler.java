/*
 * Declares callbacks that receive a name with a file and flags, a single file, or NamedFile2
 * entries.
 */
package unnamed;

import java.io.File;

public interface FileHandler
{
	public boolean handle(String P_Name, File W_Ninja, boolean B_Absolute, boolean longterm,boolean longterm2);

	public void handleFile(File file);

	public void handleEntries(NamedFile2[] files);
}
