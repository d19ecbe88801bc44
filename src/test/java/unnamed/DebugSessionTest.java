/*
 * Compiles Walk with debug information once. Each test launches it, or attaches to a JVM that
 * waits for a debugger, and watches the session through a Watcher. The Watcher queues every state
 * event the session sends and opens its latch when debugging is done, so a test can wait for the
 * next stop or for the end. The tests cover stops, stepping, running to the cursor, tasks given
 * the stopped frame, choosing a frame or thread, attaching, and a JVM that fails to start.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import solsavo.viewer.jgrdi.LocalVariable;

/** Programs run under the debugger through DebugSession. */
class DebugSessionTest {
    static final String WALK = """
        public class Walk {
            public static void main(String[] args) {
                int total = 0;
                for (int i = 0; i < 3; i++)
                    total += twice(i);
                System.out.println("total " + total);
            }

            static int twice(int n) {
                return 2 * n;
            }
        }
        """;
    static String classPath;

    @BeforeAll
    static void compile() throws IOException {
        Path dir = Files.createTempDirectory("walk");
        Files.writeString(dir.resolve("Walk.java"), WALK);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.toString(),
            dir.resolve("Walk.java").toString()));
        classPath = dir.toString();
    }

    /** The session's frame lists, and a latch the session's end opens. */
    static class Watcher implements StateListener, SessionStateListener {
        /**
         * Holds every state event, including those without frames. nextStop treats only events
         * with items as stops.
         */
        final BlockingQueue<ResultEvent> frames = new LinkedBlockingQueue<>();
        final CountDownLatch done = new CountDownLatch(1);

        Watcher(DebugSession session) {
            // The casts choose the addStateListener overload for each of the two interfaces, so
            // this Watcher is registered for both kinds of event.
            session.addStateListener((StateListener) this);
            session.addStateListener((SessionStateListener) this);
        }

        /** @return the frames of the next stop */
        List<String> nextStop() throws InterruptedException {
            // Events without items are skipped. A poll that times out returns null and ends the
            // loop, which leads to the AssertionError.
            for (ResultEvent event; (event = frames.poll(20, TimeUnit.SECONDS)) != null;)
                if (event.getItems() != null) {
                    List<String> places = new ArrayList<>();
                    event.getItems().forEach(item -> places.add(item.toString()));
                    return places;
                }
            throw new AssertionError("the program did not stop");
        }

        @Override public void stateChanged(ResultEvent event) { frames.add(event); }
        @Override public void onStart(TaskEvent event) {}
        /**
         * done opens when the session reports the end of debugging; the tests await it after
         * terminating or resuming to the end.
         */
        @Override public void onDebugDone(TaskEvent event) { done.countDown(); }
        @Override public void onBusyStateChanged(TaskEvent event) {}
        @Override public void onError(TaskEvent event) {}
        @Override public void onMessage(TaskEvent event) {}
    }

    @Test
    void aProgramStopsAtABreakpointStepsRunsToTheCursorAndToItsEnd() throws Exception {
        BlockingQueue<String> output = new LinkedBlockingQueue<>();
        DebugSession session = DebugSession.launch("Walk", null, classPath, null, output::add);
        Watcher watcher = new Watcher(session);
        session.setBreakpoint("Walk.java", 10, true); // Walk is not loaded yet
        session.activate();
        assertEquals(List.of("Walk.twice(Walk.java:10)", "Walk.main(Walk.java:5)"), watcher.nextStop());
        session.sendCommand(DebugSession.STEP_OVER, null, null, 0, null, 0, null);
        assertEquals(List.of("Walk.main(Walk.java:5)"), watcher.nextStop());
        session.setBreakpoint("Walk.java", 10, false);
        session.runToCursor("Walk.java", 6);
        assertEquals(List.of("Walk.main(Walk.java:6)"), watcher.nextStop());
        session.resume();
        assertTrue(watcher.done.await(20, TimeUnit.SECONDS));
        assertFalse(session.isActive());
        assertEquals("total 6", output.poll(20, TimeUnit.SECONDS)); // the output may come after the end
    }

    @Test
    void tasksWaitForAStopAndTheFrameOrThreadChosenIsTheCurrentOne() throws Exception {
        DebugSession session = DebugSession.launch("Walk", null, classPath, null, null);
        Watcher watcher = new Watcher(session);
        SelectionPanel panel = new SelectionPanel();
        SwingUtilities.invokeAndWait(() -> panel.setListener(session));
        List<String> contexts = new ArrayList<>();
        // The task returns false when called with no context and true once it has read the locals.
        // The list checked below shows it was called again at the stop, where twice's only local
        // is n.
        session.runTask(context -> {
            if (context == null) {
                contexts.add(null);
                return false;
            }
            try {
                for (LocalVariable local : context.getLocalVariables())
                    contexts.add(((com.sun.jdi.LocalVariable) local.getNativeLocalVariable()).name());
            } catch (Exception e) {
                contexts.add(e.toString());
            }
            return true;
        });
        session.setBreakpoint("Walk.java", 10, true);
        session.activate();
        watcher.nextStop();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        session.requestCurrentLine(lines::add);
        assertEquals("Thread main stopped at Walk.twice(Walk.java:10)", lines.poll(20, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList(null, "n"), contexts);

        // The panel's first child is a scroll pane around the list of the stopped thread's two
        // frames.
        JScrollPane pane = (JScrollPane) panel.getComponent().getComponent(0);
        JList<?> list = (JList<?>) pane.getViewport().getView();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(pane.isVisible());
            assertEquals(2, list.getModel().getSize());
            // Choosing the second frame, main's, makes it the current one, so the next current
            // line is Walk.java:5.
            list.setSelectedIndex(1);
        });
        session.requestCurrentLine(lines::add);
        assertEquals("Thread main stopped at Walk.main(Walk.java:5)", lines.poll(20, TimeUnit.SECONDS));
        session.select(session.getThreads().stream().filter(node -> node.toString().startsWith("main"))
            .findFirst().orElseThrow()); // a thread chosen in the tree shows its top frame
        session.requestCurrentLine(lines::add);
        assertEquals("Thread main stopped at Walk.twice(Walk.java:10)", lines.poll(20, TimeUnit.SECONDS));
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        assertTrue(watcher.done.await(20, TimeUnit.SECONDS));
    }

    @Test
    void theDebuggerAttachesToAProgramThatWaitsForIt() throws Exception {
        // With suspend=y the JVM waits for a debugger, and address port 0 lets it choose a free
        // port.
        Process program = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:0", "-cp", classPath, "Walk").start();
        // The JVM's first output line announces the listening address, and the port is read after
        // its last colon.
        String listening = new BufferedReader(new InputStreamReader(program.getInputStream())).readLine();
        DebugSession session = DebugSession.attach("127.0.0.1",
            Integer.parseInt(listening.substring(listening.lastIndexOf(':') + 1).trim()));
        Watcher watcher = new Watcher(session);
        session.setBreakpoint("Walk.java", 10, true);
        session.activate();
        assertEquals("Walk.twice(Walk.java:10)", watcher.nextStop().get(0));
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null); // lets the program go on alone
        assertTrue(watcher.done.await(20, TimeUnit.SECONDS));
        assertTrue(program.waitFor(20, TimeUnit.SECONDS));
    }

    @Test
    void aProgramThatCannotStartTellsWhy() {
        // The option does not exist, so the JVM cannot start, and the IOException's message names
        // the option.
        IOException e = assertThrows(IOException.class,
            () -> DebugSession.launch("Walk", null, classPath, "-XX:+NoSuchOption", null));
        assertTrue(e.getMessage().contains("NoSuchOption"), e.getMessage());
    }
}
