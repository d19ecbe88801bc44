/*
 * Opens dropped files through the main frame and accepts a drop at any point.
 */
package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

class FileDropHandler3 implements FileDropHandler {
	final MainFrame frame;
    FileDropHandler3(MainFrame frame) {
        this.frame=frame;
    }

    @Override
    public void dropFiles(List<File> files, Point point) {
        // When the platform check calls for it, opening is deferred to the Swing event thread
        // rather than run inside the drop callback. The same arguments are passed either way.
        if (Platform.needsMacWorkaround()) {
			final MainFrame target=frame;
            SwingUtilities.invokeLater(() -> target.openFiles(files, false, -1));
        }
        else frame.openFiles(files, false, -1);
    }

    @Override
    public boolean canDropAt(Point point) {
        return true;
    }
}
