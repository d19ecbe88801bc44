/*
 * When the dialog's window is closing, this asks the dialog's owner to close its list and does not
 * dispose the window itself.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
   final PathListDialog dialog;
  
   WindowCloseHandler(final PathListDialog dialog) {
      super();
      this.dialog = dialog;
   }
  
   @Override
   public void windowClosing(final WindowEvent windowEvent) {
      this.dialog.owner.closeList();
   }
}
