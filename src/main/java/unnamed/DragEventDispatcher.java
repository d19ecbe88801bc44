/*
 * Keeps a static, process-wide list of FileDragListener objects and relays each notification to
 * them in registration order. Every notify method loops over a copy of the list, so a listener may
 * add or remove listeners during a callback without disturbing the loop.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DragEventDispatcher
{
	private static List<FileDragListener> listeners = new ArrayList<FileDragListener>();

	public static void addListener(FileDragListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Forwards to fileRemoved on each listener; the other single-file notifiers likewise call
	 * fileAdded, fileInvalidated and fileChanged.
	 */
	public static void notifyDragOver(File file)
	{
		for (FileDragListener fileDragListener : new ArrayList<FileDragListener>(listeners))
			fileDragListener.fileRemoved(file);
	}

	public static void notifyFilesChanged(Collection<? extends File> removed, Collection<? extends File> added)
	{
		// No listener is called when both collections are empty.
		if (removed.size() == 0 && added.size() == 0)
			return;

		for (FileDragListener fileDragListener : new ArrayList<FileDragListener>(listeners))
			fileDragListener.filesChanged(removed, added);
	}

	public static void notifyDragEntered(File file)
	{
		for (FileDragListener fileDragListener : new ArrayList<FileDragListener>(listeners))
			fileDragListener.fileAdded(file);
	}

	public static void notifyDropped(File file)
	{
		for (FileDragListener fileDragListener : new ArrayList<FileDragListener>(listeners))
			fileDragListener.fileInvalidated(file);
	}

	public static void notifyDragExited(File file)
	{
		for (FileDragListener fileDragListener : new ArrayList<FileDragListener>(listeners))
			fileDragListener.fileChanged(file);
	}

	public static void removeListener(FileDragListener listener)
	{
		listeners.remove(listener);
	}
}
