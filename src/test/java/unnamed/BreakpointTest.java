/*
 * Drives the main window the way a user would: it opens a small Java source, toggles breakpoints
 * by click and F9, and runs Run > Debug. It then evaluates expressions at the stop, resumes to a
 * breakpoint set while the program runs, and exits. A second test stops a launched session and
 * checks that a scope viewer takes the stopped frame's scope. Menu clicks go through invokeLater,
 * and each outcome is polled with waitFor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A breakpoint set in the editor stops Run > Debug there; Run > Evaluate Expression reads the stopped program. */
class BreakpointTest {
    static final String CART = """
        public class Cart {
            int count = 3;
            int[] cells = {4, 5, 6};

            int bump(int by) {
                count += by;
                return count;
            }

            void show(int k) {
                int local = k + cells[1];
                System.out.println("local " + local);
            }

            public static void main(String[] args) {
                Cart cart = new Cart();
                cart.show(7);
                System.out.println("count " + cart.count);
            }
        }
        """;

    @TempDir
    Path dir;

    MainFrame frame;
    EditorTab tab;

    @BeforeAll
    static void setInstallRoot() throws Exception {
        ClassPathRegistryTest.setInstallRoot();
    }

    /**
     * Debuggees are stopped before the windows close. The frame is null when a test has already
     * exited through the menu, which skips this teardown.
     */
    @AfterEach
    void close() throws Exception {
        ClassPathRegistry.getInstance().stopAll();
        if (frame != null)
            SwingUtilities.invokeAndWait(() -> {
                // Leftover dialogs are disposed before the tab and the main window close.
                for (Window w : Window.getWindows())
                    if (w != frame && w.isShowing())
                        w.dispose();
                tab.close(true);
                frame.closeWindow();
            });
    }

    /** Clicks at the line, then presses F9, as a user sets a breakpoint. */
    void toggle(int line) throws Exception {
        Component view = tab.focusComponent;
        // yOf takes a zero-based line, hence line - 1, and the extra 2 pixels put the click inside
        // the line rather than on its top edge.
        int y = MouseHandlerBase.yOf(tab.editor.getCurrentView(), line - 1) + 2;
        SwingUtilities.invokeAndWait(() -> {
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 40, y, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 40, y, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F9, KeyEvent.CHAR_UNDEFINED));
        });
    }

    void runMenu(String item) {
        // Index 3 is the Run menu of the menu bar.
        menu(3, item);
    }

    void menu(int index, String item) {
        // This uses invokeLater rather than invokeAndWait, so a click that opens a modal dialog
        // does not block the test thread; callers wait for the outcome instead.
        SwingUtilities.invokeLater(() -> {
            JMenu menu = frame.getJMenuBar().getMenu(index);
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null && menu.getItem(i).getText().equals(item))
                    menu.getItem(i).doClick();
        });
    }

    /** Run > Evaluate Expression... with the expression typed and OK pressed. */
    void evaluate(String expression) throws Exception {
        runMenu("Evaluate Expression...");
        MainFrameToolsTest.waitFor(() -> dialog() != null, "the expression dialog shows");
        SwingUtilities.invokeAndWait(() -> {
            VariablesViewTest.findAll(dialog(), JTextField.class).get(0).setText(expression);
            VariablesViewTest.findAll(dialog(), JButton.class).get(0).doClick();
        });
    }

    /**
     * Returns the first showing modal dialog, or null; the expression dialog is found this way.
     */
    static JDialog dialog() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
                return (JDialog) w;
        return null;
    }

    /**
     * The messages area is the first text area in the main window that is not editable; the text
     * is empty when there is none.
     */
    String messages() {
        for (JTextArea area : VariablesViewTest.findAll(frame.getContentPane(), JTextArea.class))
            if (!area.isEditable())
                return area.getText();
        return "";
    }

    @Test
    void aBreakpointSetInTheEditorStopsRunDebugWhereALocalAndACallAreEvaluated() throws Exception {
        File cart = Files.writeString(dir.resolve("Cart.java"), CART).toFile();
        SwingUtilities.invokeAndWait(() -> {
            frame = new MainFrame();
            MainFrame.startUp();
            frame.openFile(cart);
            tab = EditorTab.find(cart);
        });
        toggle(12);
        toggle(6); // inside bump, which an evaluation calls
        toggle(3);
        toggle(3); // on and off again
        SwingUtilities.invokeAndWait(() -> assertTrue(tab.editor.isHighlighted(11) && tab.editor.isHighlighted(5)
            && !tab.editor.isHighlighted(2), "the breakpoint lines are marked"));

        runMenu("Debug");
        MainFrameToolsTest.waitFor(() -> frame.getSession() != null && frame.getSession().getCurrentFrame() != null, "the program stops");
        // The first stop is in show, since main reaches show before anything calls bump.
        assertEquals("Thread main stopped at Cart.show(Cart.java:12)", frame.getSession().getResult());
        // the variables tree shows this and the locals
        MainFrameToolsTest.waitFor(() -> VariablesViewTest.findAll(frame.debuggerPanel, ComponentOwner.class).stream().anyMatch(tree -> tree.getRowCount() == 3),
            "the variables show");

        evaluate("local");
        // local is 7 + cells[1] = 7 + 5 = 12.
        MainFrameToolsTest.waitFor(() -> messages().contains("\n12\n"), "the local's value shows");
        evaluate("bump(2)");
        // bump(2) makes count 3 + 2 = 5, which is shown after the earlier 12.
        MainFrameToolsTest.waitFor(() -> messages().contains("\n12\n5\n"), "the call's value shows");

        toggle(18); // set while the program runs under the debugger
        toggle(12);
        frame.getSession().resume();
        MainFrameToolsTest.waitFor(() -> frame.getSession().getResult().endsWith("Cart.main(Cart.java:18)")
            && VariablesViewTest.findAll(frame.debuggerPanel, ComponentOwner.class).stream().anyMatch(tree -> tree.getRowCount() == 2),
            "the program stops again");

        // The debuggee is the child process whose command line ends with the class name; it is
        // kept to check that Exit ends it.
        ProcessHandle debuggee = ProcessHandle.current().children()
            .filter(p -> p.info().commandLine().orElse("").endsWith(" Cart")).findFirst().orElseThrow();
        // The next-to-last menu holds Interactions.
        menu(frame.getJMenuBar().getMenuCount() - 2, "Interactions");
        MainFrameToolsTest.waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
            && !VariablesViewTest.findAll(w, ConsolePanel.class).isEmpty()) && frame.debuggerPanel.isShowing(), "Interactions shows");
        DebugSession session = frame.getSession();
        menu(0, "Exit"); // ends the program, its windows and the debuggee
        debuggee.onExit().get(20, java.util.concurrent.TimeUnit.SECONDS);
        MainFrameToolsTest.waitFor(() -> !session.isActive(), "the session ends");
        MainFrameToolsTest.waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(Window::isShowing), "every window closes");
        // Exit has already closed everything, so the teardown is skipped.
        frame = null;
    }

    /** A viewer's scope is fixed to the frame the program stopped in, and shown (its popup's scope commands). */
    @Test
    void aViewerIsFixedToTheScopeOfTheFrameTheProgramStoppedIn() throws Exception {
        DebugSessionTest.compile();
        DebugSession session = DebugSession.launch("Walk", null, DebugSessionTest.classPath, null, null);
        DebugSessionTest.Watcher watcher = new DebugSessionTest.Watcher(session);
        session.setBreakpoint("Walk.java", 10, true);
        session.activate();
        // The viewer is built only after the watcher reports the stop.
        watcher.nextStop();
        ScopeViewer[] viewer = new ScopeViewer[1];
        SwingUtilities.invokeAndWait(() -> {
            viewer[0] = new ScopeViewer(session, false, true, false, null);
            viewer[0].addViewer(session, null, null, null, "n", null, null, null, new java.awt.Point(10, 30), null);
            // The first state key after addViewer is the core whose scope is checked against the
            // session's.
            AppCore core = viewer[0].viewerStates.keySet().iterator().next();
            viewer[0].assertState(core);
            assertEquals(session.getScope(), core.getScope());
            viewer[0].openScope(core);
        });
        // openScope shows an OptionDialog whose title starts with the class name Walk and a line
        // break.
        MainFrameToolsTest.waitFor(() -> dialog() instanceof OptionDialog
            && VariablesViewTest.findAll(dialog(), TitleLabel.class).get(0).getPlainText().startsWith("Walk\n"), "the scope shows");
        SwingUtilities.invokeAndWait(() -> dialog().dispose());
        // The session is terminated, and the test fails unless the watcher's done latch opens
        // within 20 seconds.
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        assertTrue(watcher.done.await(20, java.util.concurrent.TimeUnit.SECONDS));
    }
}
