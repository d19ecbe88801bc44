/*
 * Compiles a small linked-list program with debug information into a temporary directory. It
 * launches the program under a DebugSession and stops at a breakpoint on the println line, once
 * for the whole class. The test reads the local head from the stopped frame, places it on a
 * ScopeViewer canvas in a real frame and presses the Structure button. It then inspects the dialog
 * that opens: its link field and its field checkboxes. The session is terminated after all tests,
 * and the watcher's latch is awaited.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import com.sun.jdi.StackFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.DebugSessionTest.Watcher;

/** A linked node of the stopped program put on the viewer canvas gets the generic structure viewer. */
class LinkedViewTest {
    static final String CHAIN = """
        public class Chain {
            Chain next;
            int value;

            Chain(int value, Chain next) {
                this.value = value;
                this.next = next;
            }

            public static void main(String[] args) {
                Chain head = new Chain(1, new Chain(2, null));
                System.out.println(head.value);
            }
        }
        """;
    static DebugSession session;
    static Watcher watcher;

    @BeforeAll
    static void launch() throws Exception {
        Path dir = Files.createTempDirectory("chain");
        Files.writeString(dir.resolve("Chain.java"), CHAIN);
        // -g keeps the local variable tables, so visibleVariableByName can find head; the compiler
        // returns 0 on success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.toString(),
            dir.resolve("Chain.java").toString()));
        session = DebugSession.launch("Chain", null, dir.toString(), null, null);
        watcher = new Watcher(session);
        // The breakpoint is set before activate, and nextStop then waits for the program to stop
        // there.
        session.setBreakpoint("Chain.java", 12, true);
        session.activate();
        watcher.nextStop();
    }

    @AfterAll
    static void end() throws Exception {
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        assertTrue(watcher.done.await(20, SECONDS));
    }

    /**
     * Depth-first walk over the component tree that lists each match before any matches inside it.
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

    /** Puts the program's list head on a canvas, clicks the viewer's Structure button and returns the chooser. */
    private static JDialog openChooser(JFrame window) throws Exception {
        // The frame is read on the test thread before the Swing work, and head is wrapped as a
        // JdiValue for the viewer.
        StackFrame main = session.getCurrentFrame().getStackFrame();
        JdiValue head = new JdiValue(main.getValue(main.visibleVariableByName("head")));
        SwingUtilities.invokeAndWait(() -> {
            ScopeViewer viewer = new ScopeViewer(session, false, true, false, null);
            window.add(viewer);
            window.setSize(700, 400);
            window.setVisible(true);
            // Places the value under the label head at point (10, 30) on the canvas.
            viewer.addViewer(session, null, head, null, "head", null, null, null, new Point(10, 30), null);
            // orElseThrow fails the test if no button with the text Structure... exists.
            find(viewer, AbstractButton.class).stream().filter(b -> "Structure...".equals(b.getText()))
                .findFirst().orElseThrow().doClick();
        });
        JDialog[] dialog = new JDialog[1];
        // This second invokeAndWait runs after the events queued by the click; if several dialogs
        // are showing, the last one found is kept.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog d && d.isShowing())
                    dialog[0] = d;
        });
        assertNotNull(dialog[0], "the structure chooser opens");
        return dialog[0];
    }

    @Test
    void theChooserShowsTheNodeAsAListLinkedByItsOwnFieldAndOffersItsFields() throws Exception {
        JFrame window = new JFrame();
        try {
            JDialog dialog = openChooser(window);
            assertTrue(find(dialog, JTextField.class).stream().anyMatch(f -> f.getText().equals("next")),
                "the list's next link is the node's field of its own class");
            // The checkboxes list both fields of Chain in declaration order.
            assertEquals(List.of("next", "value"), find(dialog, JCheckBox.class).stream().map(JCheckBox::getText).toList());
            SwingUtilities.invokeAndWait(dialog::dispose);
        } finally {
            // The frame is disposed in finally, so a failing assertion does not leave it open.
            SwingUtilities.invokeAndWait(window::dispose);
        }
    }
}
