/*
 * Opens the setup dialog with only its theme page and checks that choosing another look and feel
 * in its combo box changes the program's look and feel. The show helper starts the dialog later on
 * the event thread and polls the open windows until one holding a combo box appears. The test
 * picks the first entry whose class differs from the current look and feel, waits for UIManager to
 * report it, closes the dialog with the button bar's first button, and opens it again to count its
 * pages. The finally block puts back the starting look and feel so later tests find it unchanged.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.EnumSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** The setup dialog's look and feel page, driven through its own box and button. */
class SetupDialogsTest {
    static {
        // Made before any window shows: see DialogTest.
        MouseEvent.getMaskForButton(MouseEvent.BUTTON1);
    }

    /**
     * Depth-first search that returns the first component of the given type, checking each child
     * before its subtree, or null when nothing matches.
     */
    static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                return type.cast(c);
            if (c instanceof Container && find((Container) c, type) != null)
                return find((Container) c, type);
        }
        return null;
    }

    private static JDialog show(CompletableFuture<Flagged> shown) throws Exception {
        // showDialog returns its result only after the dialog closes, so it runs later on the
        // event thread and completes the future then, while this thread goes on to look for the
        // window.
        SwingUtilities.invokeLater(() -> shown.complete(SetupDialogs.showDialog(MainFrame.getInstance(), EnumSet.of(PageType.THEME), "Setup")));
        JDialog[] dialog = new JDialog[1];
        // Polls at most 100 times with 50 ms pauses, about five seconds, and scans the windows on
        // the event thread.
        for (int i = 0; i < 100 && dialog[0] == null; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JComboBox.class) != null)
                        dialog[0] = (JDialog) w;
            });
        }
        assertNotNull(dialog[0], "the setup dialog shows");
        return dialog[0];
    }

    /** Choosing a look and feel in the box sets it for the program; the button closes the dialog. */
    @Test
    void themePageChangesTheLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (MainFrame.getInstance() == null)
                new MainFrame();
        });
        String before = UIManager.getLookAndFeel().getClass().getName();
        CompletableFuture<Flagged> shown = new CompletableFuture<>();
        // Held in arrays so the event-thread lambdas can read and fill them.
        JDialog[] dialog = {show(shown)};
        String[] chosen = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> box = find(dialog[0], JComboBox.class);
            assertEquals(before, ((LookAndFeelItem) box.getSelectedItem()).className, "the current one is selected");
            // Stops at the first entry whose class name differs; chosen stays null if the box
            // offers only the current one.
            for (int i = 0; i < box.getItemCount() && chosen[0] == null; i++)
                if (!((LookAndFeelItem) box.getItemAt(i)).className.equals(before))
                    chosen[0] = ((LookAndFeelItem) box.getItemAt(i)).className;
            // Clearing the selection first makes the later setSelectedIndex a change from no
            // selection.
            box.setSelectedIndex(-1);
            for (int i = 0; i < box.getItemCount(); i++)
                if (((LookAndFeelItem) box.getItemAt(i)).className.equals(chosen[0]))
                    box.setSelectedIndex(i);
        });
        // The change may land after the selection event has been handled, so this waits up to
        // about five seconds for UIManager to report it.
        for (int i = 0; i < 100 && !UIManager.getLookAndFeel().getClass().getName().equals(chosen[0]); i++)
            Thread.sleep(50);
        try {
            assertEquals(chosen[0], UIManager.getLookAndFeel().getClass().getName());
            SwingUtilities.invokeAndWait(() -> ((JButton) find(dialog[0], ButtonBar2.class).getComponent(0)).doClick());
            // The future completes only when showDialog returns, which shows the button closed the
            // dialog.
            assertNotNull(shown.get(5, TimeUnit.SECONDS), "the dialog closed and returned");
            assertFalse(dialog[0].isShowing());

            JDialog again = show(new CompletableFuture<>());
            SwingUtilities.invokeAndWait(() -> {
                // Only the theme page was asked for, so the shared page list holds one entry.
                assertEquals(1, SetupDialogs.pages.size(), "shown again, it has its one page");
                ((JButton) find(again, ButtonBar2.class).getComponent(0)).doClick();
            });
        } finally {
            // Runs even when an assertion fails, so the program keeps its starting look and feel.
            SwingUtilities.invokeAndWait(() -> MainFrame.getInstance().changeLookAndFeel(before, "", null));
        }
    }
}
