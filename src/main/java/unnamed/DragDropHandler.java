/*
 * Callback pair for drag-over and drop events, each returning a boolean to its caller.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface DragDropHandler {
	public boolean dragOver(DropTargetDragEvent e);
	
	public boolean drop(DropTargetDropEvent e);
}
