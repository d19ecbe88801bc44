/*
 * Declares accessors for a named document: its file, directory, SourceFile and Swing component.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

public interface DocumentSource2
{
	public String getName();

	public File getFile();

	public SourceFile getDocument();

	public JComponent getComponent();

	public File getDirectory();
}
