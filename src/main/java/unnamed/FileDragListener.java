/*
 * Callbacks for file events; DragEventDispatcher calls them on every registered listener.
 */
package unnamed;

import java.io.File;
import java.util.Collection;

public interface FileDragListener
{
	void fileAdded(File file);

	void fileRemoved(File file);

	void fileChanged(File file);

	void filesChanged(Collection<? extends File> removed, Collection<? extends File> added);

	void fileInvalidated(File file);
}
