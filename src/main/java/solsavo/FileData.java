package solsavo;

import java.io.File;

/**
 * A file and its labels, as the extension API shows them.
 */
public interface FileData {
	/**
	 * @return the file
	 */
	public File getFile();

	/**
	 * @return the file's labels
	 */
	public Language[] getLanguages();

	/**
	 * @param name a label's name
	 * @return true if the file has the label
	 */
	public boolean hasLanguage(String name);
}
