/*
 * Hides the given dialog when the component this listener is attached to reports a click whose
 * count is exactly two; the dialog is hidden, not disposed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

final class DoubleClickCloser extends MouseAdapter {
   final JDialog dialog;

   DoubleClickCloser(JDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      if (event.getClickCount() == 2) {
         this.dialog.setVisible(false);
      }

   }
}
