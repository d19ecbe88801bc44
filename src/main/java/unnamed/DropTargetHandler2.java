/*
 * Forwards drop-target queries and drops to viewer.scopeView, rejecting them when there is none.
 * It also turns a dropped ValueContext into a new viewer at the drop point.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.SwingUtilities;

class DropTargetHandler2 implements DropHandler {
   @Override
   public boolean acceptsDrag(DropTargetDragEvent dtde) {
      if (viewer.scopeView == null) {
         return false;
      } else {
         return viewer.scopeView.acceptDrag(dtde);
      }
   }

   @Override
   public boolean acceptsDrop(DropTargetDropEvent dtde) {
      if (viewer.scopeView == null) {
         return false;
      } else {
         return viewer.scopeView.acceptDrop(dtde);
      }
   }

   /**
    * Any point is allowed while the split pane is hidden or has no top component. Otherwise the
    * point is converted from viewerPanel coordinates into the top component's space and must lie
    * inside it.
    */
   @Override
   public boolean canDropAt(Point p) {
      if (!viewer.splitPane.isVisible()) {
         return true;
      } else {
         Component c = viewer.splitPane.getTopComponent();
         if (c == null) {
            return true;
         } else {
            p = SwingUtilities.convertPoint(viewer.viewerPanel, p.x, p.y, c);
            return c.contains(p.x, p.y);
         }
      }
   }

   @Override
   public void handleDrop(DropTargetDropEvent e) {
      if (viewer.scopeView == null) {
         // Ends the transfer as unsuccessful when there is no scope view to receive it.
         e.dropComplete(false);
      } else {
         viewer.scopeView.drop(e);
      }
   }

   @Override
   public void dropAt(ValueContext ctx, Point p) {
      // Where the platform check asks for it, applyDrop is deferred to a later turn of the event
      // loop; otherwise it runs at once.
      if (Platform.needsMacWorkaround()) {
         SwingUtilities.invokeLater(() -> {
            applyDrop(ctx, p);
         });
      } else {
         applyDrop(ctx, p);
      }
   }

   private void applyDrop(ValueContext ctx, Point p) {
      // A context with a key becomes a key viewer. Any other context passes its session, node,
      // value, expression, scope, qualifier and document to addViewer, with null for the two
      // remaining arguments.
      if (ctx.hasKey()) {
         viewer.addKeyViewer(p, ctx.getKey(), ctx.isFlag(), true);
      } else {
         viewer.addViewer(ctx.getSession(), ctx.getNode(), ctx.getValue(), null, ctx.getExpression(), null, ctx.getScope(), ctx.getQualifier(), p, ctx.getDocument());
      }
   }
    final ScopeViewer viewer;

    DropTargetHandler2(ScopeViewer viewer) {
        this.viewer = viewer;
    }
}
