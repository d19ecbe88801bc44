/*
 * Compiles Shop with debug information once, then each test launches it through stopAt, which sets
 * a breakpoint before activating the session and waits for the first stop. The tests then drive
 * watches, workbench entries, calls, value changes and breakpoints, and collect their results
 * through blocking queues and latches, each with a 20 second limit. sync queues a no-op behind the
 * earlier background jobs. Most tests end by terminating the session or resuming to the program's
 * end, then wait on the Watcher's done latch.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.jdi.ArrayType;

import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.DebugSessionTest.Watcher;

/** The debug session's operations on a stopped program: watches, the workbench, values, calls, breakpoints. */
class DebugOperationsTest {
    static final String SHOP = """
        public class Shop {
            static int count = 1;
            int[] cells = {4, 5, 6};

            public static void main(String[] args) {
                Shop shop = new Shop();
                int n = 2;
                for (int i = 0; i < 3; i++) {
                    n = shop.add(n);
                    count += n;
                }
                System.out.println("count " + count);
            }

            int add(int k) {
                return k + cells.length;
            }

            static String greet(String who) {
                return "hi " + who;
            }
        }
        """;
    static String classPath;

    @BeforeAll
    static void compile() throws IOException {
        Path dir = Files.createTempDirectory("shop");
        Files.writeString(dir.resolve("Shop.java"), SHOP);
        // -g keeps the local variable tables, so expressions such as n * 10 can read the stopped
        // frame's locals.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.toString(),
            dir.resolve("Shop.java").toString()));
        classPath = dir.toString();
    }

    /** Waits until the session has run the jobs queued before. */
    private static void sync(DebugSession session) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch opens only once the session reaches this job, so a false await means the
        // earlier jobs did not finish in 20 seconds.
        session.runInBackground(done::countDown);
        assertTrue(done.await(20, SECONDS));
    }

    /** Launches Shop under a new session and waits until it stops at the line; the watcher is put in watcher[0]. */
    static DebugSession stopAt(int line, Watcher[] watcher, List<String> output) throws Exception {
        DebugSession session = DebugSession.launch("Shop", null, classPath, null, output::add);
        watcher[0] = new Watcher(session);
        // The breakpoint is in place before activate, so the first stop is at this line.
        session.setBreakpoint("Shop.java", line, true);
        session.activate();
        watcher[0].nextStop();
        return session;
    }

    @Test
    void aWatchIsReadAgainAtEachStopAndARefreshedNodeShowsItsNewValue() throws Exception {
        Watcher[] watcher = new Watcher[1];
        DebugSession session = stopAt(10, watcher, new ArrayList<>());
        session.addWatch("n * 10");
        sync(session);
        ExpressionNode watch = session.getWatches().get(0);
        assertEquals("50", watch.getValueText());
        // node and shown are both built from the watch while it reads 50; shown still reads 50
        // after the watch changes, until updateNode refreshes it.
        VariableNode node = new VariableNode(watch), shown = new VariableNode(watch);
        // Drops the events already queued, so nextStop returns the stop that follows this resume.
        watcher[0].frames.clear();
        session.resume();
        watcher[0].nextStop();
        assertEquals("80", watch.getValueText());
        assertTrue(watch.isChanged());
        assertEquals("50", shown.getItem().toString());

        BlockingQueue<VariableNode> told = new LinkedBlockingQueue<>();
        // The callback is handed shown itself, now reading 80, and the refresh also clears the
        // watch's changed flag.
        session.updateNode(node, shown, told::add, false, true);
        assertSame(shown, told.poll(20, SECONDS));
        assertEquals("80", shown.getItem().toString());
        assertFalse(watch.isChanged());
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        assertTrue(watcher[0].done.await(20, SECONDS));
    }

    @Test
    void workbenchObjectsValuesAndCalls() throws Exception {
        Watcher[] watcher = new Watcher[1];
        List<String> output = new java.util.concurrent.CopyOnWriteArrayList<>();
        DebugSession session = stopAt(10, watcher, output);
        session.addWatch("shop.cells");
        session.addWatch("count");
        sync(session);
        ExpressionNode cells = session.getWatches().get(0);
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        // The workbench gets three entries after the two watches, named cells, pair and greeting,
        // so they become watches 2 to 4.
        session.addWatch("cells", cells);
        session.createArray((ArrayType) cells.getType(), 2, "pair", null, error -> results.add("" + error));
        session.invokeMethod(new Member("Shop", "greet", "(Ljava/lang/String;)Ljava/lang/String;"),
            new String[] {"\"you\""}, null, false, true, "greeting", null,
            error -> results.add("" + error), null);
        session.setValue(session.getWatches().get(1).createNode(true, false, false, null), "40", null);
        // The two polls take the error callbacks of createArray and invokeMethod; the string null
        // means that call had no error.
        assertEquals("null", results.poll(20, SECONDS));
        assertEquals("null", results.poll(20, SECONDS));
        sync(session);
        List<ExpressionNode> watches = session.getWatches();
        assertEquals("40", watches.get(1).getValueText());
        assertEquals(List.of("cells", "pair", "greeting"), watches.subList(2, 5).stream().map(ExpressionNode::getText).toList());
        assertEquals("\"hi you\"", watches.get(4).getValueText());
        assertTrue(watches.get(4).createNode(true, false, false, null).getFlags().contains(ValueFlag.IS_WORKBENCH));

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // greeting holds "hi you", whose length() is 6.
        session.evaluate(watches.get(4).createNode(true, false, false, null), "length()", lines::add);
        assertEquals("6", lines.poll(20, SECONDS));
        // cells has 3 elements and pair 2, so the dialog's message ends in = 5; clicking its first
        // button closes it.
        session.evaluate("cells.length + pair.length", null); // the workbench's names in an expression
        OptionDialog shown = waitForDialog("cells.length + pair.length = 5");
        SwingUtilities.invokeLater(() -> find(shown, JButton.class).get(0).doClick());

        session.setBreakpoint("Shop.java", 10, false);
        session.resume();
        assertTrue(watcher[0].done.await(20, SECONDS));
        // Waits at most 100 times 50 ms for the output, which can arrive after the session's end.
        for (int i = 0; i < 100 && output.isEmpty(); i++)
            Thread.sleep(50);
        assertTrue(output.contains("count 64"), output.toString()); // 40 + 5 + 8 + 11
    }

    @Test
    void namedCallsAndAMainMethodRunInTheStoppedProgram() throws Exception {
        Watcher[] watcher = new Watcher[1];
        List<String> output = new java.util.concurrent.CopyOnWriteArrayList<>();
        DebugSession session = stopAt(10, watcher, output);
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        // A call that succeeds reports null and a call to shop.gone reports an error; the two
        // polls read them in that order.
        session.callInContext("greet", new String[] {"\"me\""}, true, error -> results.add("" + error), null);
        session.callInContext("shop.gone", new String[0], true, error -> results.add("" + error), null);
        assertEquals("null", results.poll(20, SECONDS));
        assertNotEquals("null", results.poll(20, SECONDS));
        session.runMain("Shop", "", null); // its own breakpoint does not stop a program the debugger calls into
        for (int i = 0; i < 100 && output.isEmpty(); i++)
            Thread.sleep(50);
        // The inner main starts while the outer one is stopped before its first count += n, so it
        // sees count 1 and prints 25. The list holds only that line, so the outer main never
        // prints.
        assertEquals(List.of("count 25"), output); // 1 + 5 + 8 + 11
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        assertTrue(watcher[0].done.await(20, SECONDS));
    }

    @Test
    void restoredBreakpointsReplaceTheFilesOnes() throws Exception {
        DebugSession session = DebugSession.launch("Shop", null, classPath, null, null);
        Watcher watcher = new Watcher(session);
        BlockingQueue<Object> told = new LinkedBlockingQueue<>();
        // The callback is handed the data string editor and the list of lines set, which the first
        // poll reads back.
        session.setBreakpoints("Shop.java", List.of(10), (file, data, lines) -> told.add(data + " " + lines), "editor");
        session.activate();
        assertEquals("editor [10]", told.poll(20, SECONDS));
        assertEquals("Shop.main(Shop.java:10)", watcher.nextStop().get(0));
        session.setBreakpoints("Shop.java", List.of(16), null, null);
        session.resume();
        assertEquals("Shop.add(Shop.java:16)", watcher.nextStop().get(0));
        session.resume();
        assertEquals("Shop.add(Shop.java:16)", watcher.nextStop().get(0));
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        assertTrue(watcher.done.await(20, SECONDS));
    }

    @Test
    void aWatchedFieldStopsTheProgramWhereItChanges() throws Exception {
        Watcher[] watcher = new Watcher[1];
        DebugSession session = stopAt(9, watcher, new ArrayList<>());
        VariableDescriptor count = new VariableDescriptor();
        count.setDeclaringType("Shop");
        count.setBaseName("count");
        session.setWatch(count, true, true, true);
        session.setBreakpoint("Shop.java", 9, false);
        session.resume();
        assertEquals("Shop.main(Shop.java:10)", watcher[0].nextStop().get(0));
        // With the watch turned off the program has nothing to stop it and runs to its end.
        session.setWatch(count, false, true, true);
        session.resume();
        assertTrue(watcher[0].done.await(20, SECONDS));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (java.awt.Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add((T) c);
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    private static OptionDialog waitForDialog(String message) throws Exception {
        // Tries up to 200 times, 50 ms apart, about 10 seconds, before the AssertionError.
        for (int i = 0; i < 200; i++) {
            OptionDialog[] shown = new OptionDialog[1];
            // Windows are scanned on the event thread. A dialog matches when it shows and its
            // first TitleLabel's plain text equals the message.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof OptionDialog && w.isShowing() && find((Container) w,
                            TitleLabel.class).get(0).getPlainText().equals(message))
                        shown[0] = (OptionDialog) w;
            });
            if (shown[0] != null)
                return shown[0];
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with the message " + message);
    }
}
