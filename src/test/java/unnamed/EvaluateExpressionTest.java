/*
 * Evaluates expressions in a debuggee stopped at a line and checks what the main window's
 * read-only text area shows. The session comes from DebugOperationsTest, a new MainFrame is made
 * to act on it, and each evaluation reports to the frame through a CompileCallback. The test waits
 * for a background task on the session and a short sleep, then reads one line per expression: a
 * value, a thrown exception's type, and a non-empty message.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unnamed.DebugSessionTest.Watcher;

/** An expression evaluated in the debugger's current frame shows its value, or why it has none, in the main window. */
class EvaluateExpressionTest {
    @Test
    void theMessagePaneShowsTheValueWhatWasThrownOrWhyThereIsNone() throws Exception {
        DebugOperationsTest.compile();
        Watcher[] watcher = new Watcher[1];
        DebugSession session = DebugOperationsTest.stopAt(10, watcher, new ArrayList<>());
        MainFrame[] frame = new MainFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
        frame[0].currentActions = session;
        for (String text : new String[] {"n * 10 + count", "shop.cells[7]", "n +"})
            session.runTask(new EvaluateExpressionTask(session, text, true, new CompileCallback(frame[0], false, false, 0)));
        CountDownLatch done = new CountDownLatch(1);
        session.runInBackground(done::countDown);
        assertTrue(done.await(20, SECONDS));
        String[] shown = new String[1];
        // Gives the results time to appear in the text area before it is read.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> shown[0] = find(frame[0].getContentPane()).getText());
        String[] lines = shown[0].split("\n");
        assertEquals("51", lines[0]);
        assertTrue(lines[1].contains("ArrayIndexOutOfBoundsException"), lines[1]);
        assertFalse(lines[2].isEmpty());
        // Ends the debuggee, and the watcher's latch confirms it has gone within 20 seconds.
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        assertTrue(watcher[0].done.await(20, SECONDS));
        SwingUtilities.invokeAndWait(frame[0]::dispose);
    }

    /**
     * Returns the first non-editable JTextArea in depth-first order, or null if there is none.
     */
    private static JTextArea find(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            JTextArea area = child instanceof JTextArea ? (JTextArea) child
                : child instanceof java.awt.Container ? find((java.awt.Container) child) : null;
            if (area != null && !area.isEditable())
                return area;
        }
        return null;
    }
}
