/*
 * Draws the combo box's current colour as a solid fill over the clip area and paints none of the
 * label's text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

class ColorLabel extends JLabel {

    final ColorOptionComboBox colorOption;

    ColorLabel(ColorOptionComboBox colorOptionComboBox, String text) {
        super(text);
        colorOption = colorOptionComboBox;
    }

    @Override
    public void paintComponent(Graphics g) {
        // The mask keeps the low 24 RGB bits and drops alpha, so the fill is always opaque; for
        // example, 0x80FF0000 becomes opaque red 0xFF0000.
        g.setColor(new Color(colorOption.color & 16777215));
        Rectangle clipBounds = g.getClipBounds();
        g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    }
}
