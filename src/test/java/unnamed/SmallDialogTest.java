package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The input, picker and tester dialogs under Xvfb, driven through their own controls. */
class SmallDialogTest {
    static {
        // Made before any window shows: see DialogTest.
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

    private static JDialog waitFor(Predicate<Window> match) throws Exception {
        for (int i = 0; i < 100; i++) {
            JDialog[] shown = new JDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && match.test(w))
                        shown[0] = (JDialog) w;
            });
            if (shown[0] != null)
                return shown[0];
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog came up");
    }

    /** The dialog's first own button (not a scroll bar's arrow). */
    private static JButton button(JDialog dialog) {
        return find(dialog, JButton.class).stream().filter(b -> !(b.getParent() instanceof JScrollBar)).findFirst().get();
    }

    /** Presses the dialog's first button later: the warning it may raise is modal. */
    private static void press(JDialog dialog) {
        SwingUtilities.invokeLater(() -> button(dialog).doClick());
    }

    /** Answers the warning box and returns its message. */
    private static String answerWarning() throws Exception {
        JDialog warning = waitFor(w -> w instanceof OptionDialog);
        String message = find(warning, TitleLabel.class).get(0).getPlainText();
        press(warning);
        for (int i = 0; i < 100 && warning.isShowing(); i++)
            Thread.sleep(50);
        return message;
    }

    /** NumberPicker.pickNumber: an empty field is refused with the dialog left open; a number in range is returned. */
    @Test
    void numberPickerRefusesEmptyInputAndReturnsTheNumber() throws Exception {
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        CompletableFuture<Integer> picked = CompletableFuture.supplyAsync(() -> NumberPicker.pickNumber(frame, 5));
        JDialog dialog = waitFor(w -> !(w instanceof OptionDialog));
        press(dialog);
        answerWarning();
        assertTrue(dialog.isShowing(), "the empty field was refused");
        assertFalse(picked.isDone());

        SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class).get(0).setText("3"));
        press(dialog);
        assertEquals(3, picked.get(5, TimeUnit.SECONDS));
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    private static JDialog showMargins(GridSettings grid, int max, AtomicReference<GridSettings> accepted)
            throws Exception {
        SwingUtilities.invokeAndWait(() -> MarginDialog.showMarginDialog(null, grid, "Grid", max, accepted::set));
        return waitFor(w -> "Grid".equals(((JDialog) w).getTitle()));
    }

    /** MarginDialog: the spacing and offset typed in reach the listener as the new grid. */
    @Test
    void marginDialogGivesTheEnteredGrid() throws Exception {
        AtomicReference<GridSettings> accepted = new AtomicReference<>();
        JDialog dialog = showMargins(new GridSettings(0, 10, 0, 10), 100, accepted);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = find(dialog, JTextField.class);
            assertEquals("10", fields.get(0).getText());
            String[] typed = {"12", "14", "-3", "4"};
            for (int i = 0; i < 4; i++)
                fields.get(i).setText(typed[i]);
            button(dialog).doClick();
        });
        assertEquals(new GridSettings(-3, 12, 4, 14), accepted.get());
        assertFalse(dialog.isDisplayable());
    }

    /** MarginDialog: an offset above the bound is refused (also for a bound below 99) and the warning names the bound. */
    @Test
    void marginDialogRefusesOffsetAboveTheBound() throws Exception {
        AtomicReference<GridSettings> accepted = new AtomicReference<>();
        JDialog dialog = showMargins(new GridSettings(0, 10, 0, 10), 20, accepted);
        SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class).get(2).setText("50"));
        press(dialog);
        // The texts around the value and the bound are hidden: the message is the value, then the bound (19).
        assertEquals("5019", answerWarning());
        Thread.sleep(200);
        assertNull(accepted.get(), "the offset was refused");
        assertTrue(dialog.isShowing());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /** RegexTesterDialog: the groups of a pattern matched against the text are shown. */
    @Test
    void regexTesterShowsTheGroupsOfTheMatch() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            RegexTesterDialog dialog = new RegexTesterDialog(null);
            List<JTextArea> areas = find(dialog, JTextArea.class);
            areas.get(0).setText("(\\w+)@(\\w+)");
            areas.get(1).setText("ann@host");
            button(dialog).doClick();
            // The group labels are hidden: each group shows as its number followed by its text.
            assertEquals("1ann2host", areas.get(2).getText());
            areas.get(1).setText("ann");
            button(dialog).doClick();
            assertEquals("", areas.get(2).getText(), "no match, no groups");
            dialog.dispose();
        });
    }

    /** TargetSelectionDialog: the kind chosen in the combo lists its targets; a double click chooses one. */
    @Test
    void targetSelectionDoubleClickChoosesTheTarget() throws Exception {
        File dir = new File("classes");
        SourceEntry app = new SourceEntry(new File(dir, "Main.class"), "Main", dir);
        SourceEntry applet = new SourceEntry(new File(dir, "Clock.class"), "Clock", dir);
        CompletableFuture<TargetSelection> chosen = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> chosen.complete(new TargetSelectionDialog(null, List.of(app),
                List.of(applet), List.of(), null, false).showDialog()));
        JDialog dialog = waitFor(w -> true);
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JComboBox.class).get(0).setSelectedIndex(1);
            JList<?> list = find(dialog, JList.class).get(0);
            assertEquals(applet, list.getModel().getElementAt(0));
            Rectangle cell = list.getCellBounds(0, 0);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(),
                        id == MouseEvent.MOUSE_CLICKED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 5, cell.y + 2, 2, false, MouseEvent.BUTTON1));
        });
        TargetSelection selection = chosen.get(5, TimeUnit.SECONDS);
        assertEquals(TargetKind.APPLET, TargetSelection.getKind(selection));
        assertEquals(applet, TargetSelection.getEntry(selection));
    }

    /** SignatureParser: a generic method's type variable shows as its bound; the key keeps the variable. */
    @Test
    void typeVariablesShowAsTheirBounds() {
        String sig = "<T:Ljava/lang/Number;U::Ljava/lang/Comparable<TU;>;>(TU;)TT;";
        StringBuilder display = new StringBuilder(), key = new StringBuilder();
        SignatureParser.parseTypeSignature(sig, 0, sig.length(), null, display, key, false, null, 0);
        assertEquals("java.lang.Number(java.lang.Comparable<U>)", display.toString());
        assertEquals("T(U)", key.toString());
        assertNull(ClassSignature.parse("<T>"), "a type parameter without a bound");
    }
}
