/*
 * Shrinks the label's font by its border's vertical insets so the text fits inside the border,
 * with a floor of 3 points.
 */
package unnamed;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.Border;

final class ScaledLabel extends JLabel {

    ScaledLabel(String text) {
        super(text);
    }

    @Override
    public Font getFont() {
        Font font = super.getFont();
        if (font == null) {
            return null;
        }
        var border = getBorder();
        if (border == null) {
            return font;
        }
        var insets = border.getBorderInsets(this);
        // For example, a 12-point font with top and bottom insets of 2 gives 8; insets summing to
        // 10 would give 2, which is raised to 3.
        float newSize = font.getSize() - insets.top - insets.bottom;
        if (newSize < 3) {
            newSize = 3;
        }
        return font.deriveFont(newSize);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Clears the font installed by the look and feel, so super.getFont() falls back to the
        // parent's font, which getFont then scales.
        setFont(null);
    }
}
