/*
 * A form panel that holds a ConfigDialog2 and reports one and a half times its superclass's
 * preferred width.
 */
package unnamed;

import java.awt.Dimension;

class WidenedComponent extends FormPanel {
   final ConfigDialog2 owner;

   WidenedComponent(ConfigDialog2 owner) {
      this.owner = owner;
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension preferredSize = super.getPreferredSize();
      // Multiplies before dividing, so a width of 201 gives 603 / 2 = 301 after integer
      // truncation.
      preferredSize.width = preferredSize.width * 3 / 2;
      return preferredSize;
   }
}
