/*
 * Adapts the appearance panel to the dialog-host callbacks: showing a dialog pops the wait cursor
 * and hiding one pushes it, messages go to the main frame, and focus is read from the main window.
 */
package unnamed;

import java.awt.Component;

class DialogHostAdapter implements DialogHost {
   final AppearancePanel panel;

   DialogHostAdapter(AppearancePanel panel) {
      this.panel = panel;
   }

   @Override
   public void runCommand(Command cmd) {
   }

   @Override
   public void onShow() {
      WaitCursor.popWaitCursor();
   }

   @Override
   public void onMessage(String message) {
      // Appending an empty string turns a null message into the text "null" instead of passing
      // null on.
      MainFrame.showMessage(message + "", null, 0);
   }

   @Override
   public Component getFocusedComponent() {
      return MainFrame.getWindow().getFocusOwner();
   }

   @Override
   public void onHide() {
      WaitCursor.pushWaitCursor();
   }

   @Override
   public void onFocusChanged(Component focusOwner, boolean focused) {
   }
}
