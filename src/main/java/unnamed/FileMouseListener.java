/*
 * Handles the mouse on the file browser's list. The popup trigger opens the panel's context menu
 * at the click point. A double left click on an entry either enters it as a directory or reports
 * it to the panel as the chosen file.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.SwingUtilities;

/** Mouse on the file browser's list: a double click opens a folder or the file, the popup trigger shows the context menu. */
class FileMouseListener extends MouseAdapter {
    final FileChooserPanel<?> panel;

    FileMouseListener(FileChooserPanel<?> panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            panel.showContextMenu(e.getX(), e.getY());
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Some platforms flag the popup trigger on press and others on release, so both go through
        // the same check.
        mousePressed(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        int index = panel.fileList.locationToIndex(e.getPoint());
        // locationToIndex gives the nearest cell even for a click below the last entry, so the
        // cell bounds must contain the click.
        if (index < 0 || !panel.fileList.getCellBounds(index, index).contains(e.getPoint())) {
            return;
        }
        FileEntry entry = panel.fileListModel.get(index);
        File file = FileEntry.getFile(entry);
        if (FileEntry.isTraversable(entry)) {
            panel.changeDirectory(file, false, false, true, true);
        } else {
            panel.notifyFileSelected(file, true);
        }
    }
}
