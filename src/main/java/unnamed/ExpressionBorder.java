/*
 * Draws a frame in the component's background colour around an AnchoredFrame: thickness rings when
 * active, one ring when only selected, nothing otherwise. The insets always reserve the full
 * thickness on every side, so the layout does not shift when the state changes. isBorderOpaque
 * returns false because some reserved pixels can be left unpainted.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

class ExpressionBorder implements Border {
   /**
    * Fixed at 3 and never changed here, so insets and active rings are both 3 pixels.
    */
   private int thickness = 3;

   @Override
   public Insets getBorderInsets(Component c) {
      return new Insets(this.thickness, this.thickness, this.thickness, this.thickness);
   }

   @Override
   public boolean isBorderOpaque() {
      return false;
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      // Only AnchoredFrame is supported; any other component raises InternalError carrying the
      // message constant.
      if (!(c instanceof AnchoredFrame)) {
         throw new InternalError(message);
      } else {
         AnchoredFrame freeFrame = (AnchoredFrame)c;
         if (freeFrame.isSelected() || freeFrame.isActive()) {
            Color old = g.getColor();
            g.setColor(freeFrame.getBackgroundColor());
            // Active takes precedence over selected: an active frame gets 3 rings, a frame that is
            // only selected gets 1.
            int th = freeFrame.isActive() ? this.thickness : 1;

            for(int i = 0; i < th; ++i) {
               // Ring i is inset by i on every side. For width 100 and i = 2 the rect spans x+2 to
               // x+97, because drawRect covers width+1 pixels.
               g.drawRect(x + i, y + i, width - i - i - 1, height - i - i - 1);
            }

            // The caller's colour is restored so later painting with the same Graphics is
            // unaffected.
            g.setColor(old);
         }
      }
   }

    private static final String message = decrypt(110, toChars(""));

   // Prepares an encoded constant for decoding.
   private static char[] toChars(String text) {
       char[] chars = text.toCharArray();
       if (chars.length == 1)
           chars[0] ^= 0x37;
       return chars;
   }

   // Decodes an encoded constant with the given key.
   private static String decrypt(int key, char[] chars) {
       for (int i = 0; i < chars.length; i++) {
           int mask;
           switch (i % 7) {
               case 0:
                   mask = 53;
                   break;
               case 1:
                   mask = 52;
                   break;
               case 2:
                   mask = 70;
                   break;
               case 3:
                   mask = 31;
                   break;
               case 4:
                   mask = 20;
                   break;
               case 5:
                   mask = 117;
                   break;
               default:
                   mask = 55;
                   break;
           }
           chars[i] = (char) (chars[i] ^ (key ^ mask));
       }
       return new String(chars).intern();
   }
    /**
     * The AccessTag argument is not used; construction delegates to the private no-argument
     * constructor.
     */
    ExpressionBorder(AccessTag tag) {
        this();
    }

    private ExpressionBorder() {
    }
}
