/*
 * A form panel that holds a FrameOwner and reports twice the preferred width its superclass
 * computes.
 */
package unnamed;

import java.awt.Dimension;

class DoubleWidthComponent extends FormPanel {
   final FrameOwner owner;

   DoubleWidthComponent(FrameOwner owner, double factor) {
      super(factor);
      this.owner = owner;
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension preferredSize = super.getPreferredSize();
      // Height is left unchanged; a computed width of 150 becomes 300.
      preferredSize.width *= 2;
      return preferredSize;
   }
}
