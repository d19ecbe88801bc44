/*
 * Starts one MainFrame for all tests after compiling a tool from two source strings into a
 * temporary tools folder; the folder's path reaches the frame through a system property that is
 * set only while the frame starts. The tests drive the real window: menu items are clicked later
 * on the event thread, results are awaited with MainFrameToolsTest.waitFor, and windows of their
 * own are searched in every showing frame except the main one. After each test the running
 * programs are stopped and open projects are closed. After all tests, every other showing window
 * is disposed before the main window closes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.FileData;
import solsavo.tool.ActionContext;

/**
 * The main window's joins of the runs: the message pane's links, the Interactions console with a running program,
 * the listing of a class file and a tool's command template.
 */
class RunJoinsTest {
    /** A tool whose action runs a command template with a placeholder; what the command prints is kept. */
    private static final String PLACE_TOOL = """
            import java.io.File;
            import solsavo.*;
            import solsavo.tool.*;
            public class PlaceTool implements Tool {
                public PlaceTool(ToolCreateData data) {}
                public String getMenuName() { return "Place"; }
                public ToolAction[] getToolActions() { return new ToolAction[] {new place.Echo()}; }
                public void applyConditions(Conditions c) {}
                public ResizableFlexWidthIcon getStateIcon(ProjectState p, File f, boolean dir) { return null; }
                public void fileRemoved(Conditions c, File dir, boolean srcOnly) {}
                public ToolState createState() { return null; }
                public void closeWindows() {}
                public String getClasspath() { return null; }
                public String getDataId() { return "place"; }
            }
            """;
    /**
     * The static context and lines let the test read, through reflection, the ActionContext of the
     * last execute and each line the command prints; the list is synchronized because the output
     * callback fills it while the test reads it.
     */
    private static final String ECHO_ACTION = """
            package place;
            import java.util.*;
            import solsavo.AutosizedIcon;
            import solsavo.tool.*;
            public class Echo extends AbstractToolAction {
                public static Object context;
                public static final List<String> lines = Collections.synchronizedList(new ArrayList<>());
                public Echo() {
                    super("Echo", "Echo", "Echoes a template", new AutosizedIcon() {
                        public void paintImage(java.awt.Graphics2D g, int w, int h) {}
                    }, EnumSet.of(Flag.RUN));
                }
                public void execute(ActionContext c, Highlightable h) {
                    context = c;
                    c.executeCommand("echo %x", ExecType.COMMAND, null, null, null, null, h, null, lines::add, "Echo",
                        null, null, null);
                }
            }
            """;

    /**
     * Static so the class-wide setup can put the tools in it; the tests' sources and project file
     * go there too.
     */
    @TempDir
    static Path dir;

    static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        SourceFile.getAll().forEach(SourceFile::close); // runs without a window compile the first open project
        ClassPathRegistry.getInstance().stopAll();
        ClassPathRegistryTest.setInstallRoot(); // as the start does (PathExpander reads it)
        // The property is cleared in the finally once the frame has started, so it does not stay
        // set for later tests even when startup fails.
        ToolRegistryTest.compile(Files.createDirectories(dir.resolve("tools")), PLACE_TOOL, ECHO_ACTION);
        System.setProperty("solsavo.toolPath", dir.resolve("tools").toString());
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame = new MainFrame();
                MainFrame.startUp();
            });
        } finally {
            System.clearProperty("solsavo.toolPath");
        }
    }

    @AfterEach
    void closeProjects() throws Exception {
        ClassPathRegistry.getInstance().stopAll();
        SwingUtilities.invokeAndWait(() -> {
            for (SourceFile project : SourceFile.getAll())
                MainFrame.closeProjectFiles(frame, project, true, true);
        });
    }

    @AfterAll
    static void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w != frame && w.isShowing())
                    w.dispose();
            frame.closeWindow();
        });
    }

    /**
     * Searches each menu with exactly that text and skips null entries, which separators yield;
     * fail throws, so the last line only reports the missing item.
     */
    private static JMenuItem item(String menu, String text) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu m = frame.getJMenuBar().getMenu(i);
            for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
                if (m.getItem(j) != null && m.getItem(j).getText().equals(text))
                    return m.getItem(j);
        }
        return fail(menu + " > " + text);
    }

    /** Clicks the menu item later, on the event thread. */
    private static void click(String menu, String text) {
        // invokeLater rather than invokeAndWait, so an item that opens a modal dialog, such as the
        // file chooser, can't block the test thread.
        SwingUtilities.invokeLater(() -> item(menu, text).doClick());
    }

    /** The first component of exactly the type in a window of its own that shows, or null. */
    private static <T> T inWindow(Class<T> type) {
        // Only showing JFrames other than the main one are searched, and only an exact class match
        // counts, so subclasses are passed over.
        for (Window w : Window.getWindows())
            for (T found : w instanceof JFrame && w != frame && w.isShowing() ? VariablesViewTest.findAll((JFrame) w, type) : List.<T>of())
                if (found.getClass() == type)
                    return found;
        return null;
    }

    private static List<String> lines(Editor editor) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < editor.getLineCount(); i++)
            lines.add(editor.getLine(i));
        return lines;
    }

    private static File write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    /**
     * A click on a compiler error in the message pane hands the line to the link and the marker finders. Their
     * patterns are hidden strings, so they find no link there and the file does not open.
     */
    @Test
    void clickOnAnErrorLineAsksTheLinkFinders() throws Exception {
        File broken = write("Broken.java", "class Broken { int x = ; }\n");
        String error = broken.getPath() + ":1: error: illegal start of expression";
        MainFrame.showMessage(error, frame, 0);
        // The message pane is the text area inside the scroll pane at the bottom of the secondary
        // split pane.
        JTextArea pane = (JTextArea) ((JScrollPane) frame.secondarySplitPane.getBottomComponent()).getViewport().getView();
        MainFrameToolsTest.waitFor(() -> pane.getText().contains(error), "the error shows");
        SwingUtilities.invokeAndWait(() -> {
            try {
                // The click lands three characters into the error line, one pixel below the top of
                // that character's box.
                Rectangle place = pane.modelToView2D(pane.getText().indexOf(error) + 3).getBounds();
                pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, place.x, place.y + 1, 1, false,
                        MouseEvent.BUTTON1));
            } catch (javax.swing.text.BadLocationException e) {
                fail(e);
            }
            // A non-null pattern field shows that its finder was consulted for the clicked line.
            assertNotNull(frame.linkPattern, "the link finder was asked");
            assertNotNull(frame.markerPattern, "the marker finder was asked");
            assertNull(EditorTab.find(broken), "no link is found");
        });
    }

    /**
     * View > Interactions, then Run > Run of a program that reads a line: the console shows what it prints, the
     * line typed there reaches it and its answer shows; Up brings the line back.
     */
    @Test
    void interactionsTalkToTheRunningProgram() throws Exception {
        // The program prints a question, reads one line from standard input and prints it back
        // after hi.
        File echo = write("Ask.java", "public class Ask { public static void main(String[] a) throws Exception {\n"
                + " System.out.println(\"name?\");\n"
                + " System.out.println(\"hi \" + new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine()); } }\n");
        SwingUtilities.invokeAndWait(() -> frame.openFile(echo));
        click("View", "Interactions");
        MainFrameToolsTest.waitFor(() -> inWindow(ConsolePanel.class) != null, "the console shows");
        EditorModel console = inWindow(ConsolePanel.class).getEditor();
        click("Run", "Run");
        // Each wait message carries the console's lines, so a failure shows what did arrive.
        MainFrameToolsTest.waitFor(() -> lines(console).contains("name?"), "the program's question shows: " + lines(console));
        Component view = console.getCurrentView().component;
        SwingUtilities.invokeAndWait(() -> {
            // Typed characters arrive as KEY_TYPED events, and the Enter press sends the line to
            // the program.
            for (char c : "Ann".toCharArray())
                view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
        });
        MainFrameToolsTest.waitFor(() -> lines(console).contains("hi Ann"), "the answer shows: " + lines(console));
        SwingUtilities.invokeAndWait(() -> {
            // Up recalls the last line sent after the prompt; Down returns to an empty prompt.
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
            assertEquals("> Ann", console.getLine(console.getLineCount() - 1));
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            assertEquals("> ", console.getLine(console.getLineCount() - 1));
        });
    }

    /** File > Open of a class file shows the class and the bytecode of its methods in a read-only editor. */
    @Test
    void classFileOpensAsItsListing() throws Exception {
        // The compiled ExecUtil class is taken from the class folder that ExecUtil was loaded
        // from.
        File classFile = new File(ExecUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .toPath().resolve("unnamed/ExecUtil.class").toFile();
        click("File", MainFrame.OPEN);
        // File > Open shows a modal dialog; the test waits until a showing dialog holds a
        // JFileChooser.
        MainFrameToolsTest.waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog
                && w.isShowing() && !VariablesViewTest.findAll((JDialog) w, JFileChooser.class).isEmpty()), "the chooser");
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    JFileChooser chooser = VariablesViewTest.find((JDialog) w, JFileChooser.class);
                    // Selecting the class file and approving it acts as pressing the chooser's
                    // Open button.
                    chooser.setSelectedFiles(new File[] {classFile});
                    chooser.approveSelection();
                }
        });
        // The listing is ready once a frame of its own holds an Editor whose first line is the
        // class's summary.
        MainFrameToolsTest.waitFor(() -> inWindow(Editor.class) != null
                && ClassInfo.summarize(classFile).equals(inWindow(Editor.class).getLine(0)), "the listing shows");
        SwingUtilities.invokeAndWait(() -> {
            Editor listing = inWindow(Editor.class);
            List<String> lines = lines(listing);
            // A method appears as its name with its descriptor, and the next line starts with
            // offset 0 of its first instruction.
            int method = lines.indexOf("isEnabled()Z");
            assertTrue(method > 0, lines.toString());
            assertTrue(lines.get(method + 1).startsWith("0"), "the method's code: " + lines);
            assertTrue(listing.isReadOnly());
            // The listing's window is closed so that later lookups through inWindow don't find it.
            SwingUtilities.getWindowAncestor(listing).dispose();
        });
    }

    /** A file named like a class file that is not one is refused with a message, and no listing opens. */
    @Test
    void fileThatIsNoClassFileIsRefused() throws Exception {
        File bad = write("Bad.class", "not a class\n");
        boolean[] opened = {true};
        // invokeLater because the refusal message is modal; opened starts true, so the wait below
        // passes only once openFile has returned false.
        SwingUtilities.invokeLater(() -> opened[0] = frame.openFile(bad));
        MainFrameToolsTest.waitFor(() -> MainFrameJoinsTest.dialog() instanceof OptionDialog, "the message shows");
        SwingUtilities.invokeAndWait(() -> MainFrameJoinsTest.dialog().dispose());
        MainFrameToolsTest.waitFor(() -> !opened[0], "the file is refused");
        SwingUtilities.invokeAndWait(() -> assertNull(inWindow(Editor.class)));
    }

    /**
     * A tool's command runs through the template expander with the active file and its project, whose source and
     * test files the tool sees. The placeholder names are hidden strings, so no placeholder is found: the expander
     * takes the % away and the plain text stays.
     */
    @Test
    void toolCommandIsExpandedForTheFileAndProject() throws Exception {
        // A project whose test folder is the test directory created next to the source file.
        File prj = dir.resolve("place" + SourceFile.getExtension()).toFile();
        File source = write("Hello.java", "class Hello {}\n");
        File test = Files.writeString(Files.createDirectories(dir.resolve("test")).resolve("HelloTest.java"),
                "class HelloTest {}\n").toFile();
        assertTrue(SourceFile.create(prj, null, false, List.of(new Item(SourceFile.TEST_DIR, "test"))));
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(frame.openProject(prj, frame, true, false, true, false, false));
            // Both files are added to the project just opened, which is the first in the list.
            SourceFile.getAll().get(0).add(source, true, true);
            SourceFile.getAll().get(0).add(test, true, true);
            frame.openFile(source);
        });
        // The action class comes from the tools folder through the registry, so its statics are
        // read by reflection on that class rather than by name.
        Class<?> echo = frame.toolRegistry.getToolById("place").getToolActions()[0].getClass();
        List<String> printed = listOf(echo);
        // Tools > Place is a submenu whose first item is the Echo action.
        SwingUtilities.invokeAndWait(() -> ((JMenu) item("Tools", "Place")).getItem(0).doClick());
        MainFrameToolsTest.waitFor(() -> !printed.isEmpty(), "the command ran");
        assertEquals(List.of("x"), printed);
        ActionContext context = (ActionContext) echo.getField("context").get(null);
        // The context names the active editor's file, every project file in order, and only the
        // file from the test folder as a test file.
        assertEquals(source, context.getActiveFile().getFile());
        assertEquals(List.of(source, test), context.getProjectFiles().stream().map(FileData::getFile).toList());
        assertEquals(List.of(test), context.getProjectTestFiles().stream().map(FileData::getFile).toList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> listOf(Class<?> type) throws Exception {
        return (List<String>) type.getField("lines").get(null);
    }
}
