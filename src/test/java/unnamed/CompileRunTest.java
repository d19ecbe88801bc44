/*
 * Runs TargetLauncher and EditorTab against real javac and java processes in a temporary folder,
 * reading the output lines that EditorTab's output listener collects. Most tests build a demo
 * project with the class folder classes and one source; others use a main window, a debugger
 * attached over a socket, or a folder name holding a percent sign. Open projects and the listener
 * are reset before and after each test and every run is stopped afterwards, because these are
 * shared across tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Run, as the Run command launches it (TargetLauncher): what changed is compiled with javac, then the main class runs. */
class CompileRunTest {
    /**
     * Prints one line, one, which the tests wait for as the sign that the program ran.
     */
    private static final String HELLO = "package demo;\npublic class Hello {\n"
            + "    public static void main(String[] args) { System.out.println(\"one\"); }\n}\n";

    @TempDir
    Path dir;

    /**
     * Synchronized since output lines may arrive from other threads than the test's.
     */
    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());

    @BeforeEach
    void listen() throws Exception {
        SourceFile.getAll().forEach(SourceFile::close); // runs without a window compile the first open project
        ClassPathRegistryTest.setInstallRoot();
        EditorTab.setOutputListener(lines::add);
    }

    @AfterEach
    void closeAll() {
        ClassPathRegistry.getInstance().stopAll();
        SourceFile.getAll().forEach(SourceFile::close);
        EditorTab.setOutputListener(null);
    }

    private File source() throws Exception {
        return Files.writeString(Files.createDirectories(dir.resolve("src/demo")).resolve("Hello.java"), HELLO).toFile();
    }

    private static void launch(SourceFile project, EditorTab tab, File file, EnumSet<RunOption> options)
            throws Exception {
        // Launched on the event thread; only the project, tab, file and options vary between
        // tests.
        SwingUtilities.invokeAndWait(() -> TargetLauncher.launch(project, tab, file, null, null, options, null, 0));
    }

    private void awaitLine(String line) throws InterruptedException {
        // Up to 600 tries of 50 ms, about 30 seconds.
        for (int i = 0; i < 600 && !lines.contains(line); i++)
            Thread.sleep(50);
        assertTrue(lines.contains(line), lines.toString());
    }

    private SourceFile project() throws Exception {
        File projectFile = dir.resolve("demo" + SourceFile.getExtension()).toFile();
        assertTrue(SourceFile.create(projectFile, null, true, List.of(new Item(SourceFile.CLASS_DIR, "classes"))));
        SourceFile project = SourceFile.forFile(projectFile);
        assertTrue(project.add(source(), true, true));
        return project;
    }

    @Test
    void projectCompiledIntoItsClassFolderThenRun() throws Exception {
        SourceFile project = project();
        // A new project has no class files yet, so it needs compiling.
        assertTrue(EditorTab.needsCompile());

        launch(project, null, null, EnumSet.noneOf(RunOption.class));
        awaitLine("one");
        assertTrue(dir.resolve("classes/demo/Hello.class").toFile().isFile());
        assertFalse(EditorTab.needsCompile());
    }

    /** Debug: the program waits at its start for a debugger at the address it prints. */
    @Test
    void debuggedProgramWaitsForTheDebugger() throws Exception {
        launch(project(), null, null, EnumSet.of(RunOption.DEBUG));
        String prefix = "Listening for transport dt_socket at address: ";
        // The JVM prints this line once its debug agent listens, with the port after the prefix.
        for (int i = 0; i < 600 && lines.stream().noneMatch(l -> l.startsWith(prefix)); i++)
            Thread.sleep(50);
        String address = lines.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow();
        // A short pause shows the program is held: had it started, one would have appeared.
        Thread.sleep(300);
        assertFalse(lines.contains("one"), "stands at its start");

        // Finds the JDI connector for the socket transport and points its port at the printed
        // address.
        AttachingConnector socket = Bootstrap.virtualMachineManager().attachingConnectors().stream()
                .filter(c -> c.transport().name().equals("dt_socket")).findFirst().orElseThrow();
        Map<String, Connector.Argument> values = socket.defaultArguments();
        values.get("port").setValue(address.substring(prefix.length()).trim());
        VirtualMachine vm = socket.attach(values);
        // Resuming lets the held program go on and print one.
        vm.resume();
        awaitLine("one");
    }

    /**
     * Run > Run with a file outside the open project: the file of the active window, not the one opened last, is
     * compiled beside itself and run; once edited, it is saved first, and not run when the edit fails to compile.
     */
    @Test
    void activeFileOutsideTheProjectCompiledBesideItselfAndNotRunWhenItsEditFailsToCompile() throws Exception {
        File other = dir.resolve("other" + SourceFile.getExtension()).toFile();
        assertTrue(SourceFile.create(other, null, true, List.of()));
        assertTrue(SourceFile.forFile(other).add(Files.writeString(dir.resolve("Other.java"), "class Other { }\n").toFile(), true, true));
        File file = source();
        File broken = Files.writeString(file.toPath().resolveSibling("Broken.java"), "class Broken { int x = ; }\n").toFile();
        MainFrame[] frame = new MainFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new MainFrame();
            MainFrame.startUp();
            frame[0].openFile(file);
            frame[0].openFile(broken);
            frame[0].openFile(file); // Hello's window comes to the front again
        });
        EditorTab.setOutputListener(lines::add);
        EditorTab tab = EditorTab.find(file);
        try {
            runMenu(frame[0]);
            awaitLine("one");
            assertTrue(new File(file.getParentFile(), "Hello.class").isFile());
            assertFalse(String.join("\n", lines).contains("error"), "Broken.java is not compiled: " + lines);

            // Turns println("one") into println("one" +), a syntax error, leaving the tab with
            // unsaved changes.
            replace(tab, "\"one\")", "\"one\" +)");
            runMenu(frame[0]);
            // Waits until compiling has ended and an error line has come, for up to about 30
            // seconds.
            for (int i = 0; i < 600 && (EditorTab.isCompiling() || !String.join("\n", lines).contains("error")); i++)
                Thread.sleep(50);
            // The extra pause and the empty event-thread task give any run that would follow the
            // failed compile time to show its output before one is counted.
            Thread.sleep(500);
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(String.join("\n", lines).contains("Hello.java"), lines.toString());
            assertEquals(1, Collections.frequency(lines, "one"), "the old classes are not run again");
            assertTrue(Files.readString(file.toPath()).contains("\"one\" +)"), "saved before the compile");
            // The failed compile leaves the file still needing a compile.
            assertTrue(EditorTab.needsCompile());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                tab.close(true);
                frame[0].closeWindow();
            });
        }
    }

    /** A source in a folder whose name holds a '%' compiles and runs: a command made of paths is no template. */
    @Test
    void sourceInAFolderNamedWithAPercentCompiledAndRun() throws Exception {
        File file = Files.writeString(Files.createDirectories(dir.resolve("50%off")).resolve("Pct.java"),
                "public class Pct { public static void main(String[] a) { System.out.println(\"pct\"); } }\n").toFile();
        // The compile is started on the event thread; the loop below waits while isCompiling stays
        // true.
        SwingUtilities.invokeAndWait(() -> assertTrue(EditorTab.compile(3, null, file, null, null, null)));
        for (int i = 0; i < 600 && EditorTab.isCompiling(); i++)
            Thread.sleep(50);
        assertTrue(new File(file.getParentFile(), "Pct.class").isFile(), lines.toString());
        launch(null, null, file, EnumSet.of(RunOption.RERUN));
        awaitLine("pct");
    }

    /** Clicks Run > Run of the main window. */
    private static void runMenu(MainFrame frame) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Walks every menu; the inner loop only runs for the menu titled Run, clicking each of
            // its items titled Run.
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
                for (int j = 0; frame.getJMenuBar().getMenu(i).getText().equals("Run")
                        && j < frame.getJMenuBar().getMenu(i).getItemCount(); j++)
                    if (frame.getJMenuBar().getMenu(i).getItem(j).getText().equals("Run"))
                        frame.getJMenuBar().getMenu(i).getItem(j).doClick();
        });
    }

    private static void replace(EditorTab tab, String text, String by) throws Exception {
        // Replaces matches of the given text with the new text in the editor; the single pattern
        // goes in as a one-row array with its length.
        SwingUtilities.invokeAndWait(() -> tab.editor.updateMatches(new char[][] { text.toCharArray() },
                new int[] { text.length() }, by.toCharArray(), by.length(), null, 0));
        // The edit must mark the tab unsaved, since the run is to save the file before compiling
        // it.
        assertTrue(tab.hasUnsavedChanges());
    }
}
