/*
 * Opens the expression viewer dialog from the viewer canvas while a compiled program is stopped in
 * the debugger, and checks that the dialog takes the stopped frame's scope. Every Swing step runs
 * through invokeAndWait, so each one finishes on the event thread before the next reads its
 * result. The path runs from a right-button press on the canvas desktop to the popup item, then to
 * the dialog found among all windows, then to the button beside the class field. The finally block
 * always disposes the frame and terminates the session, then waits for the watcher to see the end.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unnamed.DebugSessionTest.Watcher;

/** The expression viewer dialog of the viewer canvas, with a program stopped in the debugger. */
class ExpressionDialogTest {
    /**
     * Walks the tree depth first and collects every descendant of the type in tree order; the root
     * itself is never matched.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container child)
                found.addAll(find(child, type));
        }
        return found;
    }

    @Test
    void theCanvasMenuOpensTheDialogWhichTakesTheScopeWhereTheProgramStopped() throws Exception {
        DebugOperationsTest.compile();
        Watcher[] watcher = new Watcher[1];
        DebugSession session = DebugOperationsTest.stopAt(16, watcher, new ArrayList<>());
        ScopeViewer[] viewer = new ScopeViewer[1];
        JFrame window = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                viewer[0] = new ScopeViewer(session, false, true, false, null);
                window.add(viewer[0]);
                window.setSize(500, 400);
                window.setVisible(true);
                // The popup trigger is set with button 3 at (30, 30), so the press opens the
                // canvas menu.
                viewer[0].desktop.dispatchEvent(new MouseEvent(viewer[0].desktop, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 30, 1, true, MouseEvent.BUTTON3));
            });
            SwingUtilities.invokeAndWait(() -> {
                JMenuItem item = null;
                // The popup may sit in a window of its own, so all windows are searched; the last
                // showing match wins.
                for (Window w : Window.getWindows())
                    for (JMenuItem i : find(w, JMenuItem.class))
                        if (i.getText().equals("New expression viewer...") && i.isShowing())
                            item = i;
                item.doClick();
            });
            JDialog[] dialog = new JDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog d && d.isShowing())
                        dialog[0] = d;
            });
            assertNotNull(dialog[0], "the dialog opens");
            List<JTextField> fields = find(dialog[0].getContentPane(), JTextField.class);
            // The assertions below rely on tree order: index 1 is the class field and index 2 is
            // the method field.
            assertEquals(4, fields.size(), "the expression and the class, method and frame of the scope");
            // Takes the first enabled button that has listeners and shares the class field's
            // parent.
            SwingUtilities.invokeAndWait(() -> find(dialog[0].getContentPane(), javax.swing.JButton.class).stream()
                .filter(b -> b.isEnabled() && b.getActionListeners().length > 0 && b.getParent() != null
                    && fields.get(1).getParent() == b.getParent())
                .findFirst().orElseThrow().doClick());
            // The scope may fill after the click returns, so this polls up to 100 times at 100 ms,
            // about ten seconds.
            for (int i = 0; i < 100 && fields.get(1).getText().isEmpty(); i++)
                Thread.sleep(100);
            assertEquals("Shop", fields.get(1).getText());
            assertTrue(fields.get(2).getText().trim().startsWith("add"), fields.get(2).getText());
            SwingUtilities.invokeAndWait(dialog[0]::dispose);
        } finally {
            SwingUtilities.invokeAndWait(window::dispose);
            session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
            assertTrue(watcher[0].done.await(20, SECONDS));
        }
    }
}
