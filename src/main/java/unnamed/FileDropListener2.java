/*
 * Lets a text box take dropped files or text. While a drag moves, changes action or enters,
 * updateDragAccept offers a copy only when the data fits and the handler says the point under the
 * pointer can take it. On drop the flavors are checked again. A file list then replaces the
 * handler's text with the joined paths; otherwise the dropped string is inserted at the drop
 * point.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

/**
 * Drop target listener of a text box: dropped files replace its text with their paths, dropped
 * text is inserted, unless only files are taken.
 */
class FileDropListener2 implements DropTargetListener
{
	private final TextDropHandler handler;
	private final boolean filesOnly;

	FileDropListener2(TextDropHandler handler, boolean filesOnly)
	{
		this.handler = handler;
		this.filesOnly = filesOnly;
	}

	/**
	 * @return the paths of the files the transferable holds, separated by the path separator,
	 *         or null if it holds no file list
	 */
	static String filePaths(Transferable t)
	{
		// A null transferable, or one without a file list, gives null; drop takes that as the cue
		// to try text instead.
		if (t == null || !t.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			return null;
		try {
			StringBuilder paths = new StringBuilder();
			for (Object o : (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor)) {
				// The separator goes only between paths: files a and b give "a:b" on Unix, and one
				// file gives its path alone.
				if (paths.length() > 0)
					paths.append(File.pathSeparatorChar);
				paths.append(((File) o).getPath());
			}
			return paths.toString();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void dragEnter(DropTargetDragEvent event)
	{
		updateDragAccept(event);
	}

	@Override
	public void dragExit(DropTargetEvent event)
	{
	}

	@Override
	public void dragOver(DropTargetDragEvent event)
	{
		updateDragAccept(event);
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent event)
	{
		updateDragAccept(event);
	}

	@Override
	public void drop(DropTargetDropEvent event)
	{
		if (!accepts(event.isDataFlavorSupported(DataFlavor.javaFileListFlavor),
				event.isDataFlavorSupported(DataFlavor.stringFlavor), event.getSourceActions())) {
			event.rejectDrop();
			return;
		}
		// The drop is accepted as a copy before its data is read.
		event.acceptDrop(DnDConstants.ACTION_COPY);
		Transferable t = event.getTransferable();
		String paths = filePaths(t);
		// Files win over text when both flavors are offered.
		if (paths != null) {
			handler.replaceText(paths, event.getLocation());
			event.dropComplete(true);
			return;
		}
		try {
			handler.insertText((String) t.getTransferData(DataFlavor.stringFlavor), event.getLocation());
			event.dropComplete(true);
		} catch (Exception e) {
			// A failed string read ends the already accepted drop as unsuccessful.
			event.dropComplete(false);
		}
	}

	private boolean accepts(boolean files, boolean text, int actions)
	{
		// A text-only drag with filesOnly set gives false, and so does a file drag whose source
		// offers only a move, since the copy bit is missing.
		return (files || text && !filesOnly) && (actions & DnDConstants.ACTION_COPY) != 0;
	}

	private void updateDragAccept(DropTargetDragEvent event)
	{
		if (accepts(event.isDataFlavorSupported(DataFlavor.javaFileListFlavor),
				event.isDataFlavorSupported(DataFlavor.stringFlavor), event.getSourceActions())
				&& handler.isAvailable(event.getLocation()))
			event.acceptDrag(DnDConstants.ACTION_COPY);
		else
			event.rejectDrag();
	}
}
