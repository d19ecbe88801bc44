/*
 * Builds FormPanel layouts like those of three dialogs, packs each into a frame, enlarges it and
 * checks where the cells land by their pixel bounds. Each test adds components with flag words
 * passed through unchanged, adds button bars, calls finishLayout and only then shows the frame.
 * The assertions expect a 6-pixel margin and a 6-pixel gap. All Swing work runs on the event
 * thread, and each frame is disposed in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** FormPanel places its cells as the flag words of the first commit's dialogs ask. */
class FormPanelTest {
    /**
     * Packs the frame to its preferred size, then grows it by the given extra width and height so
     * the assertions can see which cells take the spare space. validate lays the panel out again
     * at the new size.
     */
    private static JFrame show(FormPanel panel, int extraWidth, int extraHeight) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setSize(frame.getWidth() + extraWidth, frame.getHeight() + extraHeight);
        frame.validate();
        return frame;
    }

    private static Rectangle at(Component c) {
        // Converts bounds from the component's parent to its grandparent, for buttons inside a
        // button bar; with the bar at x 6 and a button at x 40 inside it, the result's x is 46.
        return SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), c.getParent().getParent());
    }

    /** MarginDialog's form: right-aligned labels beside fields that take the extra width, then its button row. */
    @Test
    void labelAndFieldRowsAsMarginDialog() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FormPanel panel = new FormPanel();
            List<JLabel> labels = new ArrayList<>();
            List<JTextField> fields = new ArrayList<>();
            String[] texts = {"Spacing x", "y", "Offset x", "Offset y"};
            List<String> pressed = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // The first row takes different flag words from the three rows after it, for both
                // label and field.
                labels.add(panel.addLabel(texts[i], i == 0 ? 16896 : 16384));
                fields.add(new JTextField(8));
                panel.add(fields.get(i), i == 0 ? 523 : 11);
            }
            ButtonBar2 bar = panel.addButtons("OK|Cancel", "OK", 515, e -> pressed.add(e.getActionCommand()));
            panel.finishLayout();
            JFrame frame = show(panel, 200, 0);
            try {
                // This is the right edge inside the margin; with a panel 400 wide, fields and the
                // button row must end at 394.
                int right = panel.getWidth() - 6;
                assertEquals(6 + 6, fields.get(0).getY(), "first row: margin and the gap above");
                for (int i = 0; i < 4; i++) {
                    Rectangle label = labels.get(i).getBounds(), field = fields.get(i).getBounds();
                    assertEquals(field.x, label.x + label.width, "label ends where its field starts");
                    assertEquals(right, field.x + field.width, "field fills to the right margin");
                    assertEquals(field.getCenterY(), label.getCenterY(), 1.0, "label beside its field");
                    if (i > 0) {
                        assertEquals(fields.get(i - 1).getY() + fields.get(i - 1).getHeight(), field.y, "rows follow");
                    }
                }
                assertTrue(labels.get(0).getWidth() > labels.get(1).getWidth(), "labels keep their own width");
                // The frame grew by 200 pixels, so a field more than 150 wider than its preferred
                // width shows that the fields received the spare width.
                assertTrue(fields.get(0).getWidth() > fields.get(0).getPreferredSize().width + 150, "fields took the extra width");
                assertEquals(fields.get(3).getY() + fields.get(3).getHeight() + 6, bar.getY(), "button row below, a gap above it");
                assertEquals(6, bar.getX());
                assertEquals(right, bar.getX() + bar.getWidth(), "button row fills the width");
                JButton ok = bar.findButton("OK"), cancel = bar.findButton("Cancel");
                // Cancel must end within 10 pixels of the right margin and OK must start past the
                // panel's middle; both are measured through at() because they sit inside the bar.
                assertTrue(at(cancel).x + cancel.getWidth() > right - 10 && at(ok).x > panel.getWidth() / 2, "buttons to the right");
                // The test expects the label passed as the second argument of addButtons to become
                // the root pane's default button.
                assertSame(ok, frame.getRootPane().getDefaultButton());
                // The listener given to addButtons receives the clicked button's action command,
                // here its label.
                cancel.doClick();
                assertEquals(List.of("Cancel"), pressed);
            } finally {
                frame.dispose();
            }
        });
    }

    /** OptionDialog's icon over two rows, with the input field put in the column beside it. */
    @Test
    void gridHeightAndColumnAsOptionDialog() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FormPanel panel = new FormPanel();
            // The icon is added while the grid height is 2, and the height is set back to 1 before
            // the message, so only the icon spans two rows.
            panel.setGridHeight(2);
            JLabel icon = (JLabel) panel.add(new JLabel("ICON"), 4608);
            panel.setGridHeight(1);
            JLabel message = (JLabel) panel.add(new JLabel("A message"), 1567);
            JTextField input = new JTextField(20);
            // The trailing numbers place the field; the test expects it in the column beside the
            // icon, at the message's x and below it.
            panel.addSpan(input, 11, 1, 1);
            panel.addButtons("Yes|No", null, 515, e -> { });
            panel.finishLayout();
            // Only height is added here, 100 pixels, and the message must take more than 50 of
            // them.
            JFrame frame = show(panel, 0, 100);
            try {
                assertEquals(6 + 6, icon.getY(), "icon anchored at the top of its two rows, under the gap");
                assertTrue(message.getX() >= icon.getX() + icon.getWidth());
                assertEquals(message.getX(), input.getX(), "field in the column beside the icon");
                assertTrue(input.getY() > message.getY() + message.getHeight());
                assertTrue(message.getHeight() > message.getPreferredSize().height + 50, "the message took the extra height");
            } finally {
                frame.dispose();
            }
        });
    }

    /** SavedItemsDialog's list over three columns with its column of buttons beside it; blank labels still give a button. */
    @Test
    void buttonColumnBesideListAsSavedItemsDialog() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FormPanel panel = new FormPanel();
            JScrollPane list = new JScrollPane(new JList<>(new String[] {"one", "two"}));
            // The list spans three columns, and the button column added next must sit to its
            // right.
            panel.addSpan(list, 542, 3);
            // This overload takes the flag word last; the three labels give three buttons stacked
            // in one column, with the same x.
            ButtonBar2 column = panel.addButtons("New|Delete|Sort", 1, e -> { }, 16913);
            ButtonBar2 row = panel.addButtons("", "", 515, e -> { });
            panel.finishLayout();
            JFrame frame = show(panel, 100, 100);
            try {
                JButton first = column.findButton("New"), last = column.findButton("Sort");
                assertEquals(3, column.getComponentCount());
                assertTrue(column.getX() >= list.getX() + list.getWidth(), "column right of the list");
                assertEquals(panel.getWidth() - 6, column.getX() + column.getWidth(), "column anchored east");
                assertEquals(list.getBounds().getCenterY(), column.getBounds().getCenterY(), 1.0, "column centred beside the list");
                assertEquals(first.getX(), last.getX());
                assertTrue(last.getY() > first.getY() + first.getHeight());
                assertTrue(list.getWidth() > list.getPreferredSize().width + 50 && list.getHeight() > list.getPreferredSize().height + 50,
                        "the list fills its cell both ways");
                // Disabling the bar's buttons is checked on Delete; findButton gives null for a
                // label the bar does not have.
                column.setButtonsEnabled(false);
                assertFalse(column.findButton("Delete").isEnabled());
                assertNull(column.findButton("Open"));
                assertEquals(1, row.getComponentCount());
                assertNotNull(row.findButton(""), "blank labels: one button, found by its blank label");
                assertTrue(row.getY() >= list.getY() + list.getHeight());
            } finally {
                frame.dispose();
            }
        });
    }
}
