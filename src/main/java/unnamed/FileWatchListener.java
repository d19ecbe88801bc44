/*
 * Relays file watch events to the main frame's watcher, keyed by each file's parent directory. A
 * change also records the file's absolute path in two of the frame's path lists, each with its own
 * flag. A batch change is handed to the frame whole.
 */
package unnamed;

import java.io.File;
import java.util.Collection;

class FileWatchListener implements FileDragListener {
    final MainFrame frame;
    FileWatchListener(MainFrame frame) {
        this.frame=frame;
    }

    @Override
    public void fileAdded(File file) {
        NameDialog.prepare(file);
        // getParentFile returns null for a path with no parent, and that null is passed on to the
        // watcher as the key.
        frame.fileWatcher.add(file.getParentFile(), file);
    }

    @Override
    public void fileChanged(File file) {
        frame.fileWatcher.refresh(file.getParentFile(), file);
        MainFrame.addPathEntry(frame.pathsA, file.getAbsolutePath(), frame.flagA);
        MainFrame.addPathEntry(frame.pathsB, file.getAbsolutePath(), frame.flagB);
    }

    @Override
    public void fileRemoved(File file) {
        frame.fileWatcher.removeEntry(file.getParentFile(), file);
    }

    @Override
    public void filesChanged(Collection<? extends File> loaded, Collection<? extends File> watched) {
        frame.filesChanged(loaded, watched);
    }

    @Override
    public void fileInvalidated(File file) {
        frame.fileWatcher.invalidate(file);
    }
}
