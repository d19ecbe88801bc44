/*
 * Lets list entries be dragged to another place in the list. The constructor makes the list a drop
 * target for the handler and this object its drag listener. A drag stores the entry's index in the
 * handler's dragIndex, and the end of each drag sets it back to -1.
 */
package unnamed;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;

/** Lets the entries of a {@link DropIndicatorList} be dragged to another place in it: drags start here, drops go to the handler. */
class DropTargetHandler extends DragSourceAdapter implements DragGestureListener {
    private final TooltipHandler handler;

    DropTargetHandler(TooltipHandler handler) {
        this.handler = handler;
        // The DropTarget puts itself on the list when built, so it is not kept here.
        new DropTarget(handler.list, DnDConstants.ACTION_MOVE, handler, true);
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(handler.list, DnDConstants.ACTION_MOVE, this);
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent e) {
        int index = handler.list.locationToIndex(e.getDragOrigin());
        // An empty list gives -1, so no drag starts.
        if (index < 0) {
            return;
        }
        handler.dragIndex = index;
        // The transferable holds only the entry's text; its index goes in dragIndex.
        e.startDrag(DragSource.DefaultMoveDrop, new StringSelection(String.valueOf(handler.list.getModel().getElementAt(index))), this);
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent e) {
        // Reset whether the drop worked or was cancelled.
        handler.dragIndex = -1;
    }
}
