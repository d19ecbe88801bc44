/*
 * Drives ClassPathRegistry end to end with real processes: a small Hello program is compiled once
 * into a shared temporary folder and then launched in several ways, its output lines and end
 * reports gathered through two collections that the callbacks fill. Tests wait on these by polling
 * the lines and by taking ends from a blocking queue with time limits. Because the registry is one
 * shared instance, every test is followed by stopping all runs and closing every open project, so
 * no process or project reaches the next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.PostExecData;

/** Programs run by ClassPathRegistry as its callers ask: a compiler, a class in a JVM, a waited-for check. */
class ClassPathRegistryTest {
    /** Greets, writes to error output, echoes its input until it ends, then exits with the second argument. */
    private static final String HELLO = """
            public class Hello {
                public static void main(String[] args) throws Exception {
                    System.out.println(System.getProperty("greeting") + " " + args[0]);
                    System.err.println("to error output");
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
                    for (String line; (line = in.readLine()) != null; )
                        System.out.println("> " + line);
                    System.exit(args.length > 1 ? Integer.parseInt(args[1]) : 0);
                }
            }
            """;
    /**
     * Path to the java launcher of the JVM running the tests, so launched programs use the same
     * Java.
     */
    private static final String JAVA = Paths.get(System.getProperty("java.home"), "bin", "java").toString();

    @TempDir
    static Path shared;
    @TempDir
    Path dir;

    /**
     * Synchronized because the lines may be added from other threads than the test thread, which
     * reads their count and contents.
     */
    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each ended run adds one PostExecData and end() takes them in order, so a test must take one
     * per finished run or a later check sees a stale report.
     */
    private final BlockingQueue<PostExecData> ends = new LinkedBlockingQueue<>();

    /** Sets the install folder as the start does: PathExpander's table, which every run uses, reads it when it loads. */
    static void setInstallRoot() throws Exception {
        ProjectDirs.setRoot(new File(ProjectDirs.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
    }

    @BeforeAll
    static void compileHello() throws Exception {
        setInstallRoot();
        File source = Files.writeString(shared.resolve("Hello.java"), HELLO).toFile();
        // javac returns 0 on success; the classes go to shared/classes, which the later runs use
        // as their class path.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d",
                shared.resolve("classes").toString(), source.getPath()));
    }

    @AfterEach
    void stopRunsAndCloseProjects() {
        // stopAll ends any program still running; without it a Hello waiting on open input would
        // outlive its test.
        ClassPathRegistry.getInstance().stopAll();
        for (SourceFile project : SourceFile.getAll()) {
            project.close();
        }
    }

    private PostExecData end() throws InterruptedException {
        // Waits up to a minute for a run's end; null means no end was reported in time, which
        // fails the test.
        PostExecData data = ends.poll(60, TimeUnit.SECONDS);
        assertNotNull(data, "the run ended");
        return data;
    }

    private void awaitLines(int count) throws InterruptedException {
        // Polls every 50 ms for up to 600 tries, about 30 seconds, then asserts the exact count so
        // extra lines fail too.
        for (int i = 0; i < 600 && lines.size() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, lines.size(), lines.toString());
    }

    /** A tool's command as ProjectContext.executeCommand hands it on, for the class Hello in the shared folder. */
    private void runHello(DateTestType dates, List<File> sources, List<File> classes) {
        // Runs Hello with the argument world and -Dgreeting=Hi, so it prints Hi world; the date
        // test and the two file lists decide whether a class older than its source blocks the run.
        ClassPathRegistry.execute("", ExecType.JAVA, "Hello", "world", shared.resolve("classes").toString(), null,
                "-Dgreeting=Hi", null, null, null, ends::add, lines::add, "run", dates, sources, classes);
    }

    @Test
    void compileWithJavacThenRunWithJava() throws Exception {
        File projectFile = dir.resolve("demo" + SourceFile.getExtension()).toFile();
        assertTrue(SourceFile.create(projectFile, null, true, List.of(new Item(SourceFile.CLASS_DIR, "classes"))));
        SourceFile project = SourceFile.forFile(projectFile);
        File source = Files.writeString(Files.createDirectories(dir.resolve("src")).resolve("Hello.java"), HELLO)
                .toFile();
        assertTrue(project.add(source, true, true));
        assertFalse(ClassPathRegistry.checkDates("", project), "not compiled yet");

        // in the project's root: the relative paths name its folders
        String javac = Paths.get(System.getProperty("java.home"), "bin", "javac").toString();
        // The javac path is quoted so a space in the Java home does not split the command.
        ClassPathRegistry.execute("\"" + javac + "\" -d classes src/Hello.java", ExecType.COMMAND, null, "", "",
                source.getPath(), "", null, null, project, ends::add, lines::add, "javac", DateTestType.NONE, null,
                null);
        PostExecData compiled = end();
        assertEquals(0, compiled.getExitValue(), lines.toString());
        assertFalse(compiled.hasErrors());
        File classFile = dir.resolve("classes/Hello.class").toFile();
        assertTrue(classFile.isFile());
        assertTrue(ClassPathRegistry.checkDates("", project));

        ClassPathRegistry.execute("", ExecType.JAVA, "Hello", "world", classFile.getParent(), source.getPath(),
                "-Dgreeting=Hi", null, null, project, ends::add, lines::add, "run", DateTestType.SOURCES,
                List.of(source), List.of(classFile));
        awaitLines(2);
        assertEquals(List.of("Hi world", "to error output"), lines);
        ClassPathRegistry.getInstance().finish(); // the end of its input ends the program
        PostExecData ran = end();
        assertEquals(0, ran.getExitValue());
        assertFalse(ran.wasAborted());

        // Pushing the source 10 seconds past the class file makes the class out of date.
        assertTrue(source.setLastModified(classFile.lastModified() + 10000));
        assertFalse(ClassPathRegistry.checkDates("", project), "source changed since");
    }

    /** As ExternalCheckRunner launches its checker: waited for, its input given, its failure returned. */
    @Test
    void waitedRunReadsItsInputAndReturnsItsEnd() throws Exception {
        // Hello gets you and 3, so it prints Hey you, echoes both input lines and exits with 3;
        // the non-zero exit makes the launch return FAILURE.
        RunResult result = ClassPathRegistry.getInstance().launch("\"" + JAVA + "\" -Dgreeting=Hey -cp classes Hello you 3",
                "check", "", null, "one\ntwo\n", "", "", "", shared.toString(), "", null, "", "", "", "", "", "", null,
                "", "", "", 213, ends::add, lines::add, 23, null, null, StandardCharsets.UTF_8, null, null, false);
        assertEquals(RunResult.FAILURE, result);
        assertEquals(List.of("Hey you", "to error output", "> one", "> two"), lines, "all read before the return");
        PostExecData data = end();
        assertEquals(3, data.getExitValue());
        assertTrue(data.hasErrors());

        // A program that cannot be started still gives a failed result, one more line and an end
        // with errors; the four lines before make its message the fifth, at index 4.
        assertEquals(RunResult.FAILURE, ClassPathRegistry.getInstance().launch("no-such-program-here", "missing", "",
                null, "", "", "", "", "", "", null, "", "", "", "", "", "", null, "", "", "", 213, ends::add, lines::add,
                23, null, null, StandardCharsets.UTF_8, null, null, false));
        assertTrue(lines.get(4).startsWith("Cannot run missing"), lines.toString());
        assertTrue(end().hasErrors());
    }

    @Test
    void classesOlderThanTheirSourcesAreNotRun() throws Exception {
        File source = Files.writeString(dir.resolve("Hello.java"), HELLO).toFile();
        File classFile = shared.resolve("classes/Hello.class").toFile();
        // The source is made 10 seconds newer than the shared class file, so under
        // DateTestType.SOURCES the run is refused.
        assertTrue(source.setLastModified(classFile.lastModified() + 10000));
        runHello(DateTestType.SOURCES, List.of(source), List.of(classFile));
        assertTrue(end().hasErrors());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("older than their sources"));
    }

    /** Not waited for (as ExecTask runs its command): its input stays open until stopped or ended. */
    @Test
    void stoppedRunStartsAgainFromTheConsole() throws Exception {
        // Given no exit argument, Hello exits with 0 once its input ends; the input again gives
        // the third line after the greeting and the error output.
        ClassPathRegistry.getInstance().launch("\"" + JAVA + "\" -Dgreeting=Hey -cp classes Hello you", "", "", null,
                "again\n", "", "", "", shared.toString(), "", null, "", "", "", "", "", "", "", "", "", "", 0, ends::add,
                lines::add, 10, null, null, StandardCharsets.UTF_8, null, null, false);
        awaitLines(3);
        ClassPathRegistry.getInstance().stopAll();
        assertTrue(end().wasAborted());

        // Starting with no mode and no console runs the stopped command again, so the same three
        // lines come a second time, at indices 3 to 5.
        ClassPathRegistry.getInstance().start(ToolMode.NONE, null);
        awaitLines(6);
        assertEquals(lines.subList(0, 3), lines.subList(3, 6));
        ClassPathRegistry.getInstance().finish();
        PostExecData data = end();
        // An ended input, not a stop, made this run exit, so it is not counted as aborted.
        assertFalse(data.wasAborted());
        assertEquals(0, data.getExitValue());
    }

    /** The console's run-again stops its run and starts it anew: the console stays active for the new run. */
    @Test
    void consoleStaysActiveForTheRunStartedAgain() throws Exception {
        ConsolePanel[] console = new ConsolePanel[1];
        SwingUtilities.invokeAndWait(() -> console[0] = new ConsolePanel("Interactions", e -> { }));
        ClassPathRegistry.getInstance().setConsole(console[0]);
        runHello(null, null, null);
        awaitLines(2);
        // Starting in INTERACTIONS mode on the same console aborts the running Hello and starts it
        // again, which prints its two lines once more.
        ClassPathRegistry.getInstance().start(ToolMode.INTERACTIONS, console[0]);
        assertTrue(end().wasAborted());
        awaitLines(4);
        SwingUtilities.invokeAndWait(() -> assertTrue(MainFrameJoinsTest.find(console[0], InfoButton.class).isEnabled()));
        ClassPathRegistry.getInstance().finish();
        assertFalse(end().wasAborted());
    }

    /** A job that must not overlap a run asks first; going on stops the run. */
    @Test
    void actionAskedBeforeItStopsTheRunGoing() throws Exception {
        // With no run going there is nothing to stop, so nothing is asked and the answer is true.
        assertTrue(ClassPathRegistry.confirmAction(0, null, "Run", "Stop the program?", true), "nothing to ask");
        runHello(null, null, null);
        awaitLines(2);
        // Asked off the test thread because the question blocks until answered, while the test
        // finds and clicks its button.
        CompletableFuture<Boolean> answer = CompletableFuture.supplyAsync(
                () -> ClassPathRegistry.confirmAction(0, null, "Run", "Stop the program?", true));
        AbstractButton goOn = null;
        // Looks through every showing window for up to 200 tries of 50 ms, about 10 seconds, for a
        // button labelled Go on.
        for (int i = 0; i < 200 && goOn == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                goOn = w.isShowing() ? button(w, "Go on") : goOn;
            }
        }
        assertNotNull(goOn, "the question is asked");
        SwingUtilities.invokeLater(goOn::doClick);
        assertTrue(answer.get(10, TimeUnit.SECONDS));
        assertTrue(end().wasAborted());
    }

    /**
     * Depth-first search of a component tree for the first button with exactly this text; null
     * when none has it.
     */
    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            AbstractButton found = c instanceof AbstractButton b && text.equals(b.getText()) ? b
                    : c instanceof Container inner ? button(inner, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void classPathPreparedForAJvm() {
        String made = dir.resolve("made/classes").toString();
        String missingJar = dir.resolve("lib/missing.jar").toString();
        // The class path names a folder not yet made and a jar that does not exist: the folder is
        // created, but the missing jar makes prepare fail and leaves errors set.
        assertFalse(ClassPathRegistry.prepare(ExecType.JAVA, made + File.pathSeparator + missingJar));
        assertTrue(new File(made).isDirectory());
        assertTrue(ClassPathRegistry.getInstance().hasErrors());
        // With only the folder, now present, prepare succeeds and the errors are cleared.
        assertTrue(ClassPathRegistry.prepare(ExecType.JAVA, made));
        assertFalse(ClassPathRegistry.getInstance().hasErrors());
    }
}
