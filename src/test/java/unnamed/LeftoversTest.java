package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solsavo.tool.HistoryCombo;

class LeftoversTest {
    private static double brightness(Color c) {
        return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000.0;
    }

    /** MainWindow's status labels: a pale text on a light panel, a dark one on a dark panel, is made readable. */
    @Test
    void contrastLabelKeepsItsTextReadable() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Color[] pair : new Color[][] {{new Color(220, 220, 220), Color.WHITE}, {new Color(40, 40, 60), Color.BLACK}}) {
                JPanel panel = new JPanel();
                panel.setBackground(pair[1]);
                ContrastLabel label = new ContrastLabel("line 3", ContrastLevel.BLUE, ContrastLevel.GREEN);
                label.setForeground(pair[0]);
                panel.add(label);
                double diff = Math.abs(brightness(label.getForeground()) - brightness(pair[1]));
                assertTrue(diff >= ContrastLevel.BLUE.getLevel() - 1, "difference " + diff);
            }
        });
    }

    /** A tool's history combo: the value typed is kept at the top of the history and read back. */
    @Test
    void historyComboKeepsEnteredValues() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HistoryCombo combo = new HistoryCombo(null, "search");
            combo.setHistory(new String[] {"first"});
            combo.setSelectedValue("second");
            combo.storeHistory();
            assertEquals("second", combo.getSelectedValue());
            assertEquals(Arrays.asList("second", "first"), Arrays.asList(combo.getHistory()));
        });
    }
}
