/*
 * Checks where setLocationRelativeTo puts a 200 by 100 dialog against given bounds, running on the
 * event thread. The dialog is placed beside the bounds, pushed back inside the screen's usable
 * area, or centred on them.
 */
package solsavo.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Placement of a dialog relative to bounds on the screen. */
class SolsaVoDialogTest {
    @Test
    void placedBesideOrCentredAndKeptOnScreen() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SolsaVoDialog dialog = new SolsaVoDialog(null);
            dialog.setSize(200, 100);
            var gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
            Rectangle screen = gc.getBounds();
            Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            // The usable right edge leaves out the screen insets, such as a task bar on that side.
            int right = screen.x + screen.width - in.right;

            dialog.setLocationRelativeTo(new Rectangle(screen.x + 50, screen.y + 60, 100, 80), SolsaVoDialog.Location.RIGHT);
            assertEquals(screen.x + 150, dialog.getX(), "right of the bounds");
            assertEquals(screen.y + 60, dialog.getY(), "level with their top");

            dialog.setLocationRelativeTo(new Rectangle(right - 60, screen.y + 60, 40, 40), SolsaVoDialog.Location.RIGHT);
            // Beside bounds that end 20 short of the edge, the dialog would overflow, so its
            // 200-wide body is aligned to that edge instead.
            assertEquals(right - 200, dialog.getX(), "pushed back inside the screen's right edge");

            dialog.setLocationRelativeTo(new Rectangle(screen.x + 100, screen.y + 100, 300, 200));
            // Centred: (100 + 300/2) - 200/2 = 150 across, and (100 + 200/2) - 100/2 = 150 down.
            assertEquals(screen.x + 150, dialog.getX(), "centred");
            assertEquals(screen.y + 150, dialog.getY(), "centred");
            dialog.dispose();
        });
    }
}
