/*
 * Offers one ClipboardPayload to the clipboard under the single flavor CCPU.flavor and hands back
 * that same payload object when asked for it; any other flavor is refused with
 * UnsupportedFlavorException.
 */
package flgl;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * puts a ClipboardPayload on the clipboard in CCPU's flavor
 */
class ClipboardTransferable implements Transferable, ClipboardOwner
{
    private final ClipboardPayload payload;
    
    ClipboardTransferable(ClipboardPayload payload)
    {
        this.payload=payload;
    }
    
    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] {CCPU.flavor};
    }
    
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return CCPU.flavor.equals(flavor);
    }
    
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        // Going through isDataFlavorSupported keeps this check and the flavor list in step, since
        // both compare against CCPU.flavor.
        if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
        return payload;
    }
    
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        // the payload is a copy of its own: nothing to release
    }
}
