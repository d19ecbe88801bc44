/*
 * Checks MainWindow in two roles. In the first, it is a value viewer bound to a debug session
 * stopped in a compiled program. shown() polls each viewer until its content is more than the
 * title label, then the test checks the evaluated value, the expression and the scope the window
 * kept. In the second, it is an empty canvas window that is docked into the main frame, cycled
 * with Ctrl+Tab and back, floated into its own always-on-top frame, and docked again.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solsavo.viewer.jgrdi.Scope;
import unnamed.DebugSessionTest.Watcher;

/** The viewer window: a value's window from the debugger, and canvas windows docked, floated and cycled. */
class MainWindowTest extends MainFrameFixture {
    /** Waits until the window's viewer shows more than its title, and returns what it shows. */
    private static JComponent shown(MainWindow window, String title) throws Exception {
        // A one-element array lets the event-thread lambda hand the content back to the polling
        // thread.
        JComponent[] content = new JComponent[1];
        // The loop polls every 20 ms for up to 20 seconds, reading the first internal frame's view
        // on the event thread each time.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            SwingUtilities.invokeAndWait(() -> content[0] = ViewerState.getContent(
                ScopeFrame.getViewHolder((ScopeFrame) window.viewer.desktop.getAllFrames()[0])));
            // A label that still reads the bare title means the value has not been filled in yet,
            // so polling continues.
            if (!(content[0] instanceof JLabel label && label.getText().equals(title)))
                return content[0];
        }
        throw new AssertionError("no value shown for " + title);
    }

    @Test
    void theValueWindowOfAStoppedProgramShowsTheValueOfTheExpressionInItsScope() throws Exception {
        DebugOperationsTest.compile();
        Watcher[] watcher = new Watcher[1];
        DebugSession session = DebugOperationsTest.stopAt(16, watcher, new ArrayList<>());
        try {
            MainWindow[] window = new MainWindow[3];
            // Frame index 1 is the caller of the frame the program stopped in. Its scope gives "n"
            // a value different from the stopped frame's.
            Scope main = new StackFrameInfo(session.getCurrentFrame().getThread(), 1).toScope();
            SwingUtilities.invokeAndWait(() -> {
                // as the variables tree's value window item opens it
                window[0] = new MainWindow(session, null, null, null, "cells.length", null, session.getScope(), null, null);
                window[1] = new MainWindow(session, null, null, null, "cells", null, session.getScope(), null, null);
                // Every window's fields are null except the session, the expression and the scope.
                // The third window reads "n" in main's scope rather than the session's current
                // scope.
                window[2] = new MainWindow(session, null, null, null, "n", null, main, null, null);
                for (MainWindow w : window)
                    w.setWindowShown(true);
            });
            assertEquals("3", ((JLabel) shown(window[0], "cells.length")).getText());
            assertFalse(shown(window[1], "cells") instanceof JLabel, "an array gets its presentation view");
            assertEquals("2", ((JLabel) shown(window[2], "n")).getText(), "n of main, the frame below the stop that its scope names");
            // The settings of the first window's viewer must keep the expression and the session
            // scope it was built with.
            SwingUtilities.invokeAndWait(() -> {
                AppCore core = ScopeFrame.getScopeSettings((ScopeFrame) window[0].viewer.desktop.getAllFrames()[0]);
                assertEquals("cells.length", core.getExpression());
                assertEquals(session.getScope(), core.getScope());
                assertSame(session, window[0].viewer.getActions());
                for (MainWindow w : window)
                    w.closeWindow(false);
            });
        } finally {
            // The session is terminated even when an assertion fails, and the test waits up to 20
            // seconds for the watcher's latch so the debuggee does not outlive the test.
            session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
            assertTrue(watcher[0].done.await(20, SECONDS));
        }
    }

    @Test
    void canvasWindowsDockUndockAndCycle() throws Exception {
        MainWindow[] w = new MainWindow[3];
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 3; i++) {
                // A window without a session or expression is an empty canvas.
                w[i] = new MainWindow(null, null, null, null, null, null, null, null, null);
                w[i].setWindowShown(true);
                w[i].dockToDesktop();
                // Once docked, a window has no frame of its own, and its internal frame sits
                // inside the fixture's main frame.
                assertNull(w[i].frame);
                assertSame(frame, SwingUtilities.getWindowAncestor(w[i].internalFrame), "docked in the main window");
            }
        });
        // Three empty round trips through the event queue let events posted while docking run
        // before the cycling checks.
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            w[0].bringToFront();
            KeyStroke ctrlTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK);
            JRootPane root = w[0].internalFrame.getRootPane();
            // The Ctrl+Tab action is looked up through the root pane's input and action maps and
            // called directly, so no real key press or keyboard focus is needed.
            root.getActionMap().get(root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(ctrlTab))
                .actionPerformed(new ActionEvent(w[0], 0, ""));
            // The active window is read from DesktopManager's static getter after each action.
            DesktopManager next = DesktopManager.getActive();
            assertNotSame(w[0], next, "Ctrl+Tab goes on to the next window");
            new PreviousFrameAction(next.internalFrame, next).actionPerformed(null);
            assertSame(w[0], DesktopManager.getActive(), "and back");

            // Floating the window moves the same content pane into a visible frame and drops the
            // internal frame.
            w[1].undockToFrame();
            assertNull(w[1].internalFrame);
            assertTrue(w[1].frame.isVisible());
            assertSame(w[1].getContentPane(), w[1].frame.getContentPane(), "the canvas moved over");
            assertTrue(w[1].frame.isAlwaysOnTop(), "a floating canvas stays on top");
            w[1].dockToDesktop();
            assertNotNull(w[1].internalFrame);
            for (MainWindow window : w)
                window.closeWindow(false);
        });
    }
}
