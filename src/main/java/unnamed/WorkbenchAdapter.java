/*
 * Relays project item additions, changes and removals to a resizable panel, posting each call to
 * the Swing event dispatch thread so the panel is updated there whatever thread fired the event.
 */
package unnamed;

import javax.swing.SwingUtilities;

class WorkbenchAdapter implements ProjectListener {
   final ResizablePanel panel;

   WorkbenchAdapter(ResizablePanel panel) {
      this.panel = panel;
   }

   @Override
   public void onAdded(WorkbenchItemEvent evt) {
      // invokeLater queues the call and returns at once; queued calls run in the order they were
      // posted, so the panel sees the events in their original order.
      SwingUtilities.invokeLater(() -> {
         this.panel.itemsAdded(evt);
      });
   }

   @Override
   public void onChanged(WorkbenchItemEvent evt) {
      SwingUtilities.invokeLater(() -> {
         this.panel.itemsChanged(evt);
      });
   }

   @Override
   public void onRemoved(WorkbenchItemEvent evt) {
      SwingUtilities.invokeLater(() -> {
         this.panel.itemsRemoved(evt);
      });
   }
}
