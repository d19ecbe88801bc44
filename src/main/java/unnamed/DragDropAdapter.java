/*
 * Accepts a drag or drop when the viewer has a scope view that accepts it. Otherwise it falls back
 * to whether the FlavorRegistry singleton accepts the event. Both methods check in the same order.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

class DragDropAdapter implements DragDropHandler {
   @Override
   public boolean dragOver(DropTargetDragEvent dtde) {
      if (viewer.scopeView != null && viewer.scopeView.acceptDrag(dtde)) {
         return true;
      } else {
         return FlavorRegistry.getInstance().accepts(dtde);
      }
   }

   @Override
   public boolean drop(DropTargetDropEvent dtde) {
      if (viewer.scopeView != null && viewer.scopeView.acceptDrop(dtde)) {
         return true;
      } else {
         return FlavorRegistry.getInstance().accepts(dtde);
      }
   }
    final ScopeViewer viewer;

    DragDropAdapter(ScopeViewer viewer) {
        this.viewer = viewer;
    }
}
