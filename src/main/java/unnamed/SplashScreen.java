/*
 * Shows a 420 by 200 pixel window with no owner, centred on the screen and painted dark blue, with
 * two white lines of text centred across it: the large name at half height and a small note at
 * three quarters.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;

/** The window shown while the program starts: its name on a plain panel. */
public class SplashScreen extends Window {
    public SplashScreen() {
        super((Window)null);
        setSize(420, 200);
        setLocationRelativeTo(null);
    }

    @Override
    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D)graphics;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0x2B4F81));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.WHITE);
        center(g, new Font(Font.SANS_SERIF, Font.BOLD, 40), "SolsaVo", getHeight() / 2);
        center(g, new Font(Font.SANS_SERIF, Font.PLAIN, 14), "Starting\u2026", getHeight() * 3 / 4);
    }

    private void center(Graphics2D g, Font font, String text, int baseline) {
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        // The text starts after half the leftover width, so a 100-pixel text in the 420-pixel
        // window starts at x 160.
        g.drawString(text, (getWidth() - metrics.stringWidth(text)) / 2, baseline);
    }
}
