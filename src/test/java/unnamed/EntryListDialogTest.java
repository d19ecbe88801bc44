/*
 * Drives the entry list window through its real Swing components: the list is built over an
 * in-memory TitleHolder whose title stores the saved entries one per line, and the tests find
 * buttons and fields by walking the component tree and click them on the event thread. Adding and
 * renaming go through EntryEditDialog. A refused name is checked by waiting for a showing
 * OptionDialog and closing it. Confirmations are queued with invokeLater so that the test thread
 * stays free to close a modal warning, and settle waits for queued clicks to finish. The second
 * test calls the name checks directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The entry list window as the editor window opens it (EntryListDialog2 over a TitleHolder), under Xvfb. */
class EntryListDialogTest {
    static {
        MouseEvent.getMaskForButton(MouseEvent.BUTTON1); // see DialogTest: before any window shows
    }

    /**
     * Depth-first search that returns every component of the given type under root, in
     * getComponents order, so get(0) is the first one met; a match that is itself a container is
     * searched too.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /**
     * Maps each row to its key with QualifiedName.keyOf; the cast means a row that is not a
     * QualifiedName throws ClassCastException.
     */
    private static List<String> keys(RowModel model) {
        List<String> keys = new ArrayList<>();
        for (Object row : model.getRows())
            keys.add(QualifiedName.keyOf((QualifiedName) row));
        return keys;
    }

    /** Fills the edit dialog's name field and presses its button (blank labels leave one, which confirms). */
    private static void confirm(EntryEditDialog edit, String name) throws Exception {
        // invokeAndWait makes sure the text is set before the click is queued.
        SwingUtilities.invokeAndWait(() -> find(edit, JTextField.class).get(0).setText(name));
        // invokeLater, not invokeAndWait: the click may open a modal warning that would hold the
        // call until closed, so the test thread must return and reach closeWarning.
        SwingUtilities.invokeLater(() -> find(find(edit, ButtonBar2.class).get(0), JButton.class).get(0).doClick());
    }

    /** The warning box that refuses an entry, closed by its button; fails if none comes up. */
    private static void closeWarning(EntryEditDialog edit) throws Exception {
        // Polls up to 100 times, 50 ms apart (about five seconds); if several OptionDialogs show,
        // the last one found is used.
        for (int i = 0; i < 100; i++) {
            // A one-element array lets the event-thread lambda hand the window back to the test
            // thread.
            OptionDialog[] box = new OptionDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof OptionDialog && w.isShowing())
                        box[0] = (OptionDialog) w;
            });
            if (box[0] != null) {
                // The box's first button closes it, which also lets the queued click from confirm
                // return.
                SwingUtilities.invokeAndWait(() -> find(box[0], JButton.class).get(0).doClick());
                return;
            }
            Thread.sleep(50);
        }
        fail("no warning came up");
    }

    /**
     * An empty task run with invokeAndWait returns only after the events queued before it, such as
     * confirm's click, have run.
     */
    private static void settle() throws Exception {
        SwingUtilities.invokeAndWait(() -> {});
    }

    @Test
    void savedListLoadsAndEntriesAreAddedAndRenamedThroughTheEditDialogs() throws Exception {
        // saved[0] stands as the stored title: entries separated by a line break, and setTitle
        // writes the edited list back into it.
        String[] saved = {"alpha\nbeta"};
        TitleHolder store = new TitleHolder() {
            public String getTitle() { return saved[0]; }
            public String getLabel() { return "Demo"; }
            public void setTitle(String title) { saved[0] = title; }
        };
        JFrame frame = new JFrame();
        EntryListDialog2[] list = new EntryListDialog2[1];
        try {
            // The frame is shown and the dialog built and shown on the event thread, before the
            // test reads its model.
            SwingUtilities.invokeAndWait(() -> {
                frame.setVisible(true);
                list[0] = new EntryListDialog2(frame, store);
                list[0].showDialog(frame, "Demo");
            });
            RowModel model = list[0].entryTableModel;
            assertTrue(list[0].dialog.isShowing());
            assertEquals(List.of("alpha", "beta"), keys(model), "the saved list, whole names");
            assertTrue(((QualifiedName) model.getRow(0)).isEnabled());

            // the tool bar's one blank button opens the add dialog
            SwingUtilities.invokeAndWait(() -> find(find(list[0].dialog, ButtonBar2.class).get(0), JButton.class)
                    .get(0).doClick());
            EntryEditDialog add = null;
            for (Window w : list[0].dialog.getOwnedWindows())
                if (w instanceof EntryEditDialog && w.isShowing())
                    add = (EntryEditDialog) w;
            assertNotNull(add, "add dialog shown");
            // The padding is trimmed, as normalizeEntry("  gamma\t") shows in the second test, so
            // the key added is "gamma".
            confirm(add, " gamma ");
            settle();
            assertEquals(List.of("alpha", "beta", "gamma"), keys(model));
            assertFalse(add.isVisible(), "closed after adding");

            // Each refused name leaves the add dialog open behind its warning, so the same dialog
            // is filled and confirmed again.
            confirm(add, "beta");
            closeWarning(add);
            confirm(add, "");
            closeWarning(add);
            confirm(add, "no-name");
            closeWarning(add);
            assertEquals(3, model.getRowCount(), "duplicate, empty and invalid names refused");

            // the edit branch: a modal EntryEditDialog loaded with the selected row
            EntryEditDialog[] edit = new EntryEditDialog[1];
            // Built on the event thread; loadEntry(0) fills the name field from row 0, which is
            // checked next.
            SwingUtilities.invokeAndWait(() -> {
                edit[0] = new EntryEditDialog(list[0], false);
                edit[0].loadEntry(0);
            });
            assertEquals("alpha", find(edit[0], JTextField.class).get(0).getText());
            // Queued because setVisible(true) on a modal dialog does not return until it closes;
            // confirm then runs against the open dialog.
            SwingUtilities.invokeLater(() -> edit[0].setVisible(true));
            confirm(edit[0], "alpha");
            settle();
            assertEquals(List.of("alpha", "beta", "gamma"), keys(model), "its own name is no duplicate");
            // Shown again because the previous confirm closed it.
            SwingUtilities.invokeLater(() -> edit[0].setVisible(true));
            confirm(edit[0], "gamma");
            closeWarning(edit[0]);
            confirm(edit[0], "delta");
            settle();
            assertEquals(List.of("delta", "beta", "gamma"), keys(model), "renamed in place");
            assertFalse(edit[0].isVisible());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void entryNamesAreTrimmedAndCheckedCharByChar() throws Exception {
        // Leading and trailing whitespace, a tab included, is trimmed; '$' and '_' are accepted,
        // while an empty or blank name, a leading digit, a space or a hyphen throws
        // InvalidNameException.
        assertEquals("gamma", EntryListDialog2.normalizeEntry("  gamma\t"));
        assertEquals("$x_y", EntryListDialog2.normalizeEntry("$x_y"));
        for (String bad : new String[] {"", "   ", "1abc", "a b", "a-b"})
            assertThrows(InvalidNameException.class, () -> EntryListDialog2.normalizeEntry(bad), bad);
        assertEquals("gamma", QualifiedName.keyOf(new QualifiedName("gamma")));
        // The QualifiedName constructor does not trim: a leading space is rejected rather than
        // removed.
        assertThrows(InvalidNameException.class, () -> new QualifiedName(" gamma"), "a saved key must be normalized");
        assertEquals(new QualifiedName("gamma"), new QualifiedName("gamma"));
    }
}
