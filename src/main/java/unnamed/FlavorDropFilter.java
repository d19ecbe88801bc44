/*
 * Accepts a drag or a drop only when the registry's data flavor exists and the event's transfer
 * offers it; while that flavor is null, every drag and drop is refused.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

final class FlavorDropFilter implements DragDropHandler {
   @Override
   public boolean dragOver(DropTargetDragEvent dtde) {
      return FlavorRegistry.flavor != null && dtde.isDataFlavorSupported(FlavorRegistry.flavor);
   }

   @Override
   public boolean drop(DropTargetDropEvent dtde) {
      return FlavorRegistry.flavor != null && dtde.isDataFlavorSupported(FlavorRegistry.flavor);
   }
}
