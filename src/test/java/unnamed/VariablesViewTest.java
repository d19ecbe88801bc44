/*
 * Drives the debugger's Swing views against real debuggee processes. The first test compiles a
 * small class, stops it at a breakpoint and attaches the variables tree, thread list, class view
 * and workbench to the session on the event thread. It then polls each view until the expected
 * values appear, edits a static field and resumes to check that the program saw the change. The
 * second runs Walk with automatic modes and spooling on and counts the stop lines in its output.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

/** The debugger panel's views of a stopped program: variables tree, threads, class view and workbench. */
class VariablesViewTest {
    static final String SHAPES = """
        public class Shapes {
            static int count = 3;
            int[] cells = {4, 5, 6};
            String name = "box";

            public static void main(String[] args) {
                Shapes shape = new Shapes();
                int local = 7;
                shape.show(local);
            }

            void show(int n) {
                System.out.println(name + n + " " + count);
            }
        }
        """;

    /** Launches Shapes stopped at line 9 of its main method. */
    static DebugSession launch(List<String> output) throws Exception {
        Path dir = Files.createTempDirectory("shapes");
        Files.writeString(dir.resolve("Shapes.java"), SHAPES);
        // -g keeps the local variable tables, which the tree needs to name locals such as local; a
        // nonzero result means the source did not compile.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.toString(),
            dir.resolve("Shapes.java").toString()));
        DebugSession session = DebugSession.launch("Shapes", null, dir.toString(), null, output::add);
        // In SHAPES this is the call to show, so both shape and local hold their values when the
        // thread stops.
        session.setBreakpoint("Shapes.java", 9, true);
        return session;
    }

    @Test
    void theViewsShowTheStopAndOpenAnObjectsFieldsAndEditAStaticOne() throws Exception {
        List<String> output = new CopyOnWriteArrayList<>();
        DebugSession session = launch(output);
        ComponentOwner tree = new ComponentOwner(false, true, true, "variables");
        StackPanel threads = new StackPanel();
        ParentPanel classView = new ParentPanel();
        ResizablePanel workbench = new ResizablePanel();
        SwingUtilities.invokeAndWait(() -> {
            tree.setSession(session);
            tree.setViewState(new ViewState<>(session.getVariables(), null, true, true));
            threads.setSession(session);
            classView.setSession(session);
            workbench.setSession(session);
        });
        session.activate();

        TreeModel model = tree.getModel();
        Object root = model.getRoot();
        // The tree fills asynchronously, so the test waits for three top-level rows before reading
        // them; the third is local with its value 7.
        await(() -> model.getChildCount(root) == 3);
        assertEquals("local (int) = 7", model.getChild(root, 2).toString());
        await(() -> threads.getSelectedValue() != null); // the thread list fills on the event thread after the tree
        assertEquals("main", onEdt(() -> threads.getSelectedValue().getThread().name()));
        Object shape = model.getChild(root, 1);
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(new Object[] { root, shape })));
        await(() -> model.getChildCount(shape) == 2);
        Object cells = model.getChild(shape, 0);
        assertEquals("shape.cells", ComponentOwner.getPathText(new TreePath(new Object[] { root, shape, cells })));
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(new Object[] { root, shape, cells })));
        await(() -> model.getChildCount(cells) == 3);
        assertEquals("[2] (int) = 6", model.getChild(cells, 2).toString());
        assertEquals("name (java.lang.String) = \"box\"", model.getChild(shape, 1).toString());

        // the class view sets a static field typed in place
        InlineEditor count = find(classView, InlineEditor.class);
        // The first editor found in the class view holds the static count, whose initial value is
        // 3.
        assertEquals("3", onEdt(count::getText));
        SwingUtilities.invokeAndWait(() -> {
            count.setText("9");
            // postActionEvent fires the field's action listeners, as pressing Enter would, which
            // commits the new value.
            count.postActionEvent();
        });
        // The editor is looked up again on each poll, since the view may rebuild its components
        // after the write.
        await(() -> "9".equals(find(classView, InlineEditor.class).getText()));

        // a value put on the workbench is listed there; the tree stays open over the stops
        session.addWatch("kept", ((ViewNode) shape).expression);
        JList<?> kept = find(workbench, JList.class);
        await(() -> kept.getModel().getSize() == 1);
        assertTrue(onEdt(() -> kept.getModel().getElementAt(0).toString()).startsWith("kept = "));
        // After the watch is added the tree gains a fourth row, and the row at index 1 must still
        // be expanded.
        await(() -> model.getChildCount(root) == 4 && tree.isExpanded(new TreePath(new Object[] { root, model.getChild(root, 1) })));

        session.resume();
        // show prints name + n + " " + count, so "box7 9" proves the debuggee read the count set
        // to 9 above, not the original 3.
        await(() -> !session.isActive() && output.contains("box7 9")); // the output may come after the end
    }

    @Test
    void withAutoResumeAndSpoolingTheProgramRunsOnFromEachBreakpointAndEachStopIsWrittenOut() throws Exception {
        DebugSessionTest.compile();
        List<String> output = new CopyOnWriteArrayList<>();
        DebugSession session = DebugSession.launch("Walk", null, DebugSessionTest.classPath, null, output::add);
        session.setBreakpoint("Walk.java", 10, true);
        session.setAutoModes(false, true, List.of());
        session.setSpooling(true);
        session.activate();
        await(() -> !session.isActive() && output.contains("total 6"));
        // Exactly three stop lines are expected; the message shows the whole output on failure.
        assertEquals(3, output.stream().filter("Thread main stopped at Walk.twice(Walk.java:10)"::equals).count(),
            output.toString());
    }

    /**
     * Runs call on the event thread and carries its result back through an AtomicReference. A
     * checked exception is wrapped so it can leave the Runnable.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        java.util.concurrent.atomic.AtomicReference<T> result = new java.util.concurrent.atomic.AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /**
     * Polls every 50 ms for up to 20 seconds and checks the condition on the event thread, where
     * Swing models are updated. It fails the test if the condition never holds.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50))
            if (onEdt(condition))
                return;
        fail("timed out");
    }

    /**
     * Returns the first match in depth-first component order; with no match, get(0) throws
     * IndexOutOfBoundsException.
     */
    static <T> T find(java.awt.Container in, Class<T> type) {
        return findAll(in, type).get(0);
    }

    static <T> java.util.List<T> findAll(java.awt.Container in, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (java.awt.Component c : in.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof java.awt.Container)
                found.addAll(findAll((java.awt.Container) c, type));
        }
        return found;
    }
}
