package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Key listener for deleting selected entries with the Delete key.
class DeleteKeyListener extends KeyAdapter
{
    final FileChooserPanel fileChooser;

    DeleteKeyListener(final FileChooserPanel fileChooser)
    {
        this.fileChooser = fileChooser;
    } // end of DeleteKeyListener(FileChooserPanel)

    @Override
    public void keyPressed(final KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_DELETE)
            fileChooser.deleteEntries(fileChooser.getSelectedEntries());
    } // end of keyPressed(KeyEvent)
} // end of class DeleteKeyListener
