/*
 * Transferable that offers the dragged items only as a Java file list, converted through the
 * source's toFiles.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

class FileListTransferable implements Transferable
{
	private DataFlavor[] flavors;
	private List items;
	private List<File> fileCache;
	final DragSourceBase source;

	FileListTransferable(DragSourceBase source, List items)
	{
		this.source = source;
		flavors = new DataFlavor[]{DataFlavor.javaFileListFlavor};
		this.items = items;
	}

	public Object getTransferData(DataFlavor flavor)
			  throws UnsupportedFlavorException, IOException
	{
		if (flavor.equals(DataFlavor.javaFileListFlavor))
		{
			// Conversion runs on the first request and is then cached. If toFiles returns null,
			// nothing is cached and the next request converts again.
			if (fileCache == null)
			{
				fileCache = source.toFiles(items);
			}
			return fileCache;
		}
		else
		{
			throw new UnsupportedFlavorException(flavor);
		}
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// Only javaFileListFlavor is supported; getTransferData throws UnsupportedFlavorException
		// for any other flavor.
		return flavor.equals(DataFlavor.javaFileListFlavor);
	}
}
