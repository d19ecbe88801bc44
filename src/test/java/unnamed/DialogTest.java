package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solsavo.tool.SolsaVoDialog;

/** The first commit's dialogs on the base dialog, driven under Xvfb through their own controls. */
class DialogTest {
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

    private static JDialog waitForDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            JDialog[] shown = new JDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                        shown[0] = (JDialog) w;
            });
            if (shown[0] != null)
                return shown[0];
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog came up");
    }

    /** MessageDialog.show: the message in a box over the owner, closed by its own button. */
    @Test
    void messageDialogShowsAndClosesByItsButton() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame owner = new JFrame();
            owner.setBounds(40, 30, 500, 400);
            owner.setVisible(true);
            try {
                MessageDialog.show(owner.getContentPane(), "Note", "First line\nsecond line");
                MessageDialog dialog = (MessageDialog) owner.getOwnedWindows()[0];
                assertTrue(dialog.isShowing());
                assertEquals("Note", dialog.getTitle());
                assertEquals("First line\nsecond line", find(dialog, JTextArea.class).get(0).getText());
                Rectangle c = owner.getContentPane().getBounds(), d = dialog.getBounds();
                c.setLocation(owner.getContentPane().getLocationOnScreen());
                assertEquals(c.getCenterX(), d.getCenterX(), 1.0, "centred on the owner");
                List<JButton> buttons = find(dialog, JButton.class);
                assertEquals(1, buttons.size());
                buttons.get(0).doClick();
                assertFalse(dialog.isDisplayable(), "the button disposed the dialog");
            } finally {
                owner.dispose();
            }
        });
    }

    /** SelectionDialog.chooseItem: a double click on an item picks it; Escape closes without a choice. */
    @Test
    void selectionDialogDoubleClickChoosesAndEscapeCancels() throws Exception {
        CompletableFuture<String> chosen = CompletableFuture.supplyAsync(
                () -> SelectionDialog.chooseItem(List.of("Alpha", "Beta"), ".java", null));
        JDialog dialog = waitForDialog();
        SwingUtilities.invokeAndWait(() -> {
            JList<?> list = find(dialog, JList.class).get(0);
            assertEquals(4, list.getModel().getSize());
            Rectangle cell = list.getCellBounds(2, 2);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(),
                        id == MouseEvent.MOUSE_CLICKED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 5, cell.y + 2, 2, false, MouseEvent.BUTTON1));
        });
        assertEquals("Beta.java", chosen.get(5, TimeUnit.SECONDS));

        CompletableFuture<String> cancelled = CompletableFuture.supplyAsync(
                () -> SelectionDialog.chooseItem(List.of("Alpha"), ".java", null));
        JDialog second = waitForDialog();
        SwingUtilities.invokeAndWait(() -> {
            JList<?> list = find(second, JList.class).get(0);
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        });
        assertNull(cancelled.get(5, TimeUnit.SECONDS));
        assertFalse(second.isVisible());
    }

    /** Double pack: a message label wider than its first guess is laid out again at the width it got. */
    @Test
    void doublePackFitsWrappedMessageToItsWidth() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            int[] heights = new int[2];
            for (int pass = 0; pass < 2; pass++) {
                SolsaVoDialog dialog = SolsaVoDialog.createDialog(null, false);
                dialog.setDoublePack(pass == 1);
                FormPanel panel = new FormPanel();
                dialog.getContentPane().add(panel);
                panel.add(new JTextField(150), 3);
                TitleLabel label = new TitleLabel("word ".repeat(120).trim());
                panel.add(label, 7);
                panel.finishLayout();
                dialog.pack();
                heights[pass] = label.getHeight();
                if (pass == 1)
                    assertEquals(label.getPreferredSize().height, label.getHeight(), "all lines shown, no empty rows");
                dialog.dispose();
            }
            assertTrue(heights[1] < heights[0], "wrapped at the full width, fewer lines");
        });
    }
}
