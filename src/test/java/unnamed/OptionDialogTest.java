/*
 * Runs OptionDialog's blocking confirm and askText calls on background threads through
 * CompletableFuture. The test thread finds the resulting dialog by its message and presses its
 * buttons on the event thread. waitForDialog polls the open windows, click posts a button press
 * without waiting for it, and each future's result shows how the dialog was answered.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** OptionDialog's confirm and input boxes under Xvfb, answered through their own buttons. */
class OptionDialogTest {
    @SuppressWarnings("unchecked")
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add((T) c);
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /** The showing OptionDialog whose message is {@code message}. */
    private static OptionDialog waitForDialog(String message) throws Exception {
        // A dialog matches only if it is showing and its first TitleLabel's plain text equals the
        // message.
        Predicate<Window> match = w -> w instanceof OptionDialog && w.isShowing()
                && find((Container) w, TitleLabel.class).get(0).getPlainText().equals(message);
        // The window list is polled up to 100 times, 50 ms apart, so the wait lasts about five
        // seconds. Each check runs on the event thread.
        for (int i = 0; i < 100; i++) {
            OptionDialog[] shown = new OptionDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (match.test(w))
                        shown[0] = (OptionDialog) w;
            });
            if (shown[0] != null)
                return shown[0];
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with the message " + message);
    }

    private static void click(JDialog dialog, int index) {
        // The press is posted with invokeLater so the test thread never waits on it. A press that
        // opens another modal dialog would otherwise block until that dialog closed, and only the
        // test thread can close it.
        SwingUtilities.invokeLater(() -> find(dialog, JButton.class).get(index).doClick());
    }

    /** confirm: its button goes on (false, "not declined"); closing the box declines (true). */
    @Test
    void confirmAnsweredByItsButtonOrDeclinedByClosing() throws Exception {
        // confirm blocks until it is answered, so it runs on the common pool while the test
        // answers it.
        CompletableFuture<Boolean> declined = CompletableFuture.supplyAsync(
                () -> OptionDialog.confirm(null, "Replace the file?", "Replace"));
        OptionDialog dialog = waitForDialog("Replace the file?");
        assertEquals("Replace", find(dialog, JButton.class).get(0).getText());
        click(dialog, 0);
        assertFalse(declined.get(20, TimeUnit.SECONDS));
        assertFalse(dialog.isDisplayable(), "disposed once answered");

        CompletableFuture<Boolean> closed = CompletableFuture.supplyAsync(
                () -> OptionDialog.confirm(null, "Replace it again?", "Replace"));
        OptionDialog second = waitForDialog("Replace it again?");
        // A WINDOW_CLOSING event is dispatched the way the title bar's close button would send it.
        SwingUtilities.invokeLater(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
        assertTrue(closed.get(20, TimeUnit.SECONDS));
    }

    /** askText: an empty name the validator refuses keeps the box open with the reason; a valid one is returned. */
    @Test
    void inputRefusedByTheValidatorKeepsTheDialogOpen() throws Exception {
        CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> OptionDialog.askText(null,
                "Name of the new folder:", "New folder", text -> text.isEmpty() ? "A name is needed." : null));
        OptionDialog dialog = waitForDialog("Name of the new folder:");
        // The first button is pressed while the text field is still empty, so the validator's
        // message comes up as a second dialog.
        click(dialog, 0);

        OptionDialog refusal = waitForDialog("A name is needed.");
        click(refusal, 0);
        // The test waits up to about five seconds for the refusal to close before checking that
        // the input dialog is still waiting.
        for (int i = 0; i < 100 && refusal.isShowing(); i++)
            Thread.sleep(50);
        assertFalse(answer.isDone(), "the empty name was refused");
        assertTrue(dialog.isShowing());

        // The text is set on the event thread before the same button is pressed again.
        SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class).get(0).setText("src"));
        click(dialog, 0);
        assertEquals("src", answer.get(20, TimeUnit.SECONDS));
    }
}
