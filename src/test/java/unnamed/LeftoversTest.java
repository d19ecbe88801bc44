/*
 * Three separate checks: a label that adjusts its text colour for contrast, a history combo box,
 * and the markup TokenParser driven with a recording visitor. The Swing parts run inside
 * invokeAndWait, so components are built and read on the event dispatch thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solsavo.tool.HistoryCombo;

class LeftoversTest {
    /**
     * Weighted brightness on a 0 to 255 scale: white gives 255.0 and black 0.0, and (40, 40, 60)
     * gives (11960 + 23480 + 6840) / 1000 = 42.28.
     */
    private static double brightness(Color c) {
        return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000.0;
    }

    /** MainWindow's status labels: a pale text on a light panel, a dark one on a dark panel, is made readable. */
    @Test
    void contrastLabelKeepsItsTextReadable() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Each pair is a text colour and a panel colour close in brightness: grey 220 on white
            // differs by 35, and (40, 40, 60) on black by 42.28.
            for (Color[] pair : new Color[][] {{new Color(220, 220, 220), Color.WHITE}, {new Color(40, 40, 60), Color.BLACK}}) {
                JPanel panel = new JPanel();
                panel.setBackground(pair[1]);
                ContrastLabel label = new ContrastLabel("line 3", ContrastLevel.BLUE, ContrastLevel.GREEN);
                label.setForeground(pair[0]);
                panel.add(label);
                // The foreground is read after the label is added to the panel, and it must differ
                // from the background by at least the BLUE level less one.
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
            // The history starts with "first"; storeHistory puts the selected "second" in front,
            // so the list reads second, first.
            combo.setHistory(new String[] {"first"});
            combo.setSelectedValue("second");
            combo.storeHistory();
            assertEquals("second", combo.getSelectedValue());
            assertEquals(Arrays.asList("second", "first"), Arrays.asList(combo.getHistory()));
        });
    }

    /** The markup parser: elements, attribute values and text are reported by position; a missing end tag fails. */
    @Test
    void tokenParserReportsMarkup() throws Exception {
        List<String> calls = new ArrayList<>();
        // Only the span, remap and flagged callbacks record anything; the other callbacks ignore
        // their calls for this input.
        ParseVisitor visitor = new ParseVisitor() {
            public void visitSpan(int a, int b) { calls.add("text " + a + " " + b); }
            public void visitOffset(int a, int b) { }
            public void visitSingle(int a) { }
            public void visitMarker(int a) { }
            public void visitRemap(int a, int b) { calls.add("value " + a + " " + b); }
            public void visitQuad(int a, int b, int c, int d) { }
            public void visitPair(int a, int b) { }
            public void visitFlagged(int a, int b, boolean content) { calls.add("element " + a + " " + b + " " + content); }
            public void visitIndexed(int a, int b) { }
        };
        new TokenParser(PrefsModel.getInstance(), "<a x='1'><b/>text</a>".toCharArray(), 0, "t.xml", null, visitor).parse();
        // Offsets into "<a x='1'><b/>text</a>": 5 to 7 span '1' with its quotes, 9 to 12 span
        // <b/>, 13 to 16 span the text, and 0 to 20 span the whole a element, which is reported
        // last with content true.
        assertEquals(List.of("value 5 7", "element 9 12 false", "text 13 16", "element 0 20 true"), calls);
        // In <a><b>text</a> the b element has no end tag, so parse throws ParseException.
        assertThrows(ParseException.class,
                () -> new TokenParser(PrefsModel.getInstance(), "<a><b>text</a>".toCharArray(), 0, "t.xml", null, visitor).parse());
    }
}
