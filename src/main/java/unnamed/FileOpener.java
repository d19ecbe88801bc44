package unnamed;

import java.awt.Component;

public class FileOpener implements Runnable
{
	private String fileName;

	FileOpener(String fileName)
	{
		this.fileName = fileName;
	}

	/**
	 * Opens a file in an editor tab at a line.
	 *
	 * @param path     The file's path.
	 * @param altPath  Not known: the tab does not use it.
	 * @param line     The line (from 0) the caret goes to, or -1.
	 * @param column   Not known: the tab does not use it.
	 * @param selStart Not known: the tab does not use it.
	 * @param selEnd   Not known: the tab does not use it.
	 * @param activate Not known: the tab does not use it.
	 * @param readOnly Not known: the tab does not use it.
	 * @param modified Not known: the tab does not use it.
	 * @param project  Not known: the tab does not use it.
	 * @param parent   The component a failure is shown over.
	 */
	public static void open(String path, String altPath, int line, int column, int selStart, int selEnd,
		boolean activate, boolean readOnly, long modified, SourceFile project, Component parent)
	{
		EditorTab.openFile(path, -1, 0, parent, modified, line);
	}

	@Override
	public void run()
	{
		Launcher.openFile(fileName, Launcher.defaultOptions, false);
	}
}
