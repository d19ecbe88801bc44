/*
 * Drop target listener that accepts only file-list drops offered with the copy action. While
 * dragging, updateDragAccept also asks the FileDropHandler whether the pointer location accepts
 * drops. On a drop, the files are extracted and passed to the handler together with the drop
 * point.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDropTargetListener implements DropTargetListener
{
	private FileDropHandler handler;

	public FileDropTargetListener(FileDropHandler handler)
	{
		this.handler = handler;
	}

	/**
	 * Returns null rather than a partial list when the transfer data is missing, is not a List, or
	 * holds any element that is not a File.
	 */
	public static List<File> extractFiles(DropTargetDropEvent event)
	{
		Object data = ClipboardUtils.getTransferDataOrNull(event.getTransferable(), DataFlavor.javaFileListFlavor);

		if(!(data instanceof List)) return null;

		List<File> list = new ArrayList<>();

		for (Object o : (List<?>) data)
			if (o instanceof File)
				list.add((File) o);
			else
				return null;

		return list;
	}

	@Override
	public void dragEnter(DropTargetDragEvent event)
	{
		updateDragAccept(event);
	}

	@Override
	public void dragExit(DropTargetEvent dte)
	{

	}

	@Override
	public void dragOver(DropTargetDragEvent event)
	{
		updateDragAccept(event);
	}

	@Override
	public void drop(DropTargetDropEvent event)
	{
		if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				  && (event.getSourceActions() & DnDConstants.ACTION_COPY) != 0)
		{
			// The drop is accepted before extraction so the data can be read; if extraction fails,
			// the drop is ended with dropComplete(false).
			event.acceptDrop(DnDConstants.ACTION_COPY);

			List<File> list = extractFiles(event);
			if (list == null)
			{
				event.dropComplete(false);
				return;
			}

			handler.dropFiles(list, event.getLocation());
			event.dropComplete(true);
		}
		else
		{
			event.rejectDrop();
		}
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent event)
	{
		updateDragAccept(event);
	}

	/**
	 * Called on enter, over and action-change events, so acceptance follows both the pointer
	 * position and the chosen action.
	 */
	private void updateDragAccept(DropTargetDragEvent event)
	{
		if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				  && (event.getSourceActions() & DnDConstants.ACTION_COPY) != 0
				  && handler.canDropAt(event.getLocation()))
		{
			event.acceptDrag(DnDConstants.ACTION_COPY);
		}
		else
		{
			event.rejectDrag();
		}
	}
}
