package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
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
    static {
        // MouseEvent's class initialiser takes the AWT lock; the X11 toolkit thread holds that lock when it makes
        // its first MouseEvent (the pointer entering a new window). If a test made the first one on the event
        // thread at that moment, the two would wait on each other for ever: make it before any window shows.
        MouseEvent.getMaskForButton(MouseEvent.BUTTON1);
    }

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
        JFrame[] frame = new JFrame[1];
        MessageDialog[] shown = new MessageDialog[1];
        Rectangle[] area = new Rectangle[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame owner = frame[0] = new JFrame();
            owner.setBounds(40, 30, 500, 400);
            owner.getContentPane().setBackground(Color.RED);
            owner.setVisible(true);
            MessageDialog.show(owner.getContentPane(), "Note", "First line\nsecond line");
            shown[0] = (MessageDialog) owner.getOwnedWindows()[0];
            area[0] = new Rectangle(owner.getContentPane().getLocationOnScreen(), owner.getContentPane().getSize());
        });
        MessageDialog dialog = shown[0];
        try {
            assertTrue(dialog.isShowing());
            assertEquals("Note", dialog.getTitle());
            assertEquals("First line\nsecond line", find(dialog, JTextArea.class).get(0).getText());
            // Where the dialog is is read from the screen, not from getBounds(): with no window manager (Xvfb)
            // the X11 peer can take a configure event left from the dialog's creation at (0,0) after the move
            // and report (0,0) from then on, while the window stands where it was put.
            Rectangle c = area[0];
            Robot robot = new Robot();
            int left = -1, right = -1;
            for (int i = 0; i < 100 && (left <= 0 || right >= c.width - 1); i++) {
                robot.waitForIdle();
                BufferedImage row = robot.createScreenCapture(new Rectangle(c.x, c.y + c.height / 2, c.width, 1));
                left = right = -1;
                for (int x = 0; x < c.width; x++)
                    if ((row.getRGB(x, 0) & 0xFFFFFF) != 0xFF0000) {
                        if (left < 0)
                            left = x;
                        right = x;
                    }
                Thread.sleep(20);
            }
            assertEquals(c.width / 2.0, (left + right + 1) / 2.0, 1.0, "centred on the owner");
            SwingUtilities.invokeAndWait(() -> {
                List<JButton> buttons = find(dialog, JButton.class);
                assertEquals(1, buttons.size());
                buttons.get(0).doClick();
                assertFalse(dialog.isDisplayable(), "the button disposed the dialog");
            });
        } finally {
            SwingUtilities.invokeAndWait(frame[0]::dispose);
        }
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
