/*
 * Declares the checks and actions a drop target delegates to: accepting a drag or a drop, testing
 * a point, and performing the drop.
 */
package unnamed;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface DropHandler {
    boolean acceptsDrag(DropTargetDragEvent event);

    boolean acceptsDrop(DropTargetDropEvent event);

    boolean canDropAt(Point point);

    void handleDrop(DropTargetDropEvent event);

    /**
     * Performs a drop from a value context and a point rather than from a drop event.
     */
    void dropAt(ValueContext context, Point point);
}
