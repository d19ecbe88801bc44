package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

// Drop target listener that accepts file-list drops onto a panel.
class FileDropListener implements DropTargetListener
{
    final PopupPanel popupPanel;
    final MainFrame mainFrame;

    FileDropListener(final MainFrame mainFrame, final PopupPanel popupPanel)
    {
        this.mainFrame = mainFrame;
        this.popupPanel = popupPanel;
    } // end of FileDropListener(MainFrame, PopupPanel)

    @Override
    public void dragEnter(final DropTargetDragEvent dtde)
    {
        acceptIfFileList(dtde);
    } // end of dragEnter(DropTargetDragEvent)

    @Override
    public void dragExit(final DropTargetEvent dte)
    {
    } // end of dragExit(DropTargetEvent)

    @Override
    public void dragOver(final DropTargetDragEvent dtde)
    {
        acceptIfFileList(dtde);
    } // end of dragOver(DropTargetDragEvent)

    @Override
    public void drop(final DropTargetDropEvent dtde)
    {
        final int index = mainFrame.panelIndices.get(popupPanel);
        mainFrame.handleDrop(dtde, index);
    } // end of drop(DropTargetDropEvent)

    @Override
    public void dropActionChanged(final DropTargetDragEvent dtde)
    {
        acceptIfFileList(dtde);
    } // end of dropActionChanged(DropTargetDragEvent)

    private void acceptIfFileList(final DropTargetDragEvent dtde)
    {
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor) &&
            (dtde.getSourceActions() & DnDConstants.ACTION_COPY) != 0)
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
        else
            dtde.rejectDrag();
    } // end of acceptIfFileList(DropTargetDragEvent)
} // end of class FileDropListener
