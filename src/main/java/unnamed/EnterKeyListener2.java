/*
 * Handles Enter in the file list of a FileChooserPanel. Every selected entry that is not a
 * directory goes to notifyFileSelected, and a directory selected on its own is opened through
 * changeDirectory instead.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

class EnterKeyListener2 extends KeyAdapter
{
	final FileChooserPanel fileChooserPanel;
	
	EnterKeyListener2(final FileChooserPanel fileChooserPanel)
	{
		this.fileChooserPanel = fileChooserPanel;
	}
	
	@Override
	public void keyPressed(final KeyEvent keyEvent)
	{
		// Key code 10 is KeyEvent.VK_ENTER, and all other keys are ignored.
		if (keyEvent.getKeyCode() == 10)
		{
			final List selectedValuesList = this.fileChooserPanel.fileList.getSelectedValuesList();
			if (selectedValuesList.size() == 0)
			{
				return;
			}
			final Iterator<FileEntry> iterator = selectedValuesList.iterator();
			while (iterator.hasNext())
			{
				final FileEntry entry = iterator.next();
				if (!FileEntry.getFile(entry).isDirectory())
				{
					// The flag is true only when exactly one item is selected. In a mixed
					// selection, directories are skipped here and are not opened below either.
					this.fileChooserPanel.notifyFileSelected(FileEntry.getFile(entry), selectedValuesList.size() == 1);
				}
			}
			if (selectedValuesList.size() == 1 && FileEntry.getFile((FileEntry) selectedValuesList.get(0)).isDirectory())
			{
				this.fileChooserPanel.changeDirectory(FileEntry.getFile((FileEntry) selectedValuesList.get(0)), false, false, true, true);
			}
		}
	}
}
