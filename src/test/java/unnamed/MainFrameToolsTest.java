/*
 * Starts the whole program once through Launcher.main, with a tool compiled onto a temporary tool
 * path and a temporary home folder, then drives the resulting main window through its Tools, Help,
 * Run, View and File menus. Every test shares that window and the open Hello.java, so state left
 * by one test is seen by the next. Examples are output in the message pane and a running debugger,
 * which is why the debug test counts earlier output. The tool path property and home are restored
 * right after start-up, and stop closes the file's tab and the window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.ActionContext;

/** The main window's Run and Tools menus, from the program's start. */
class MainFrameToolsTest {
    @TempDir
    static Path dir;

    static MainFrame frame;
    static File hello;

    /**
     * Runs the condition on the event thread every 100 ms for up to 30 seconds and fails with the
     * given text on timeout. MainFrameJoinsTest uses this method as well.
     */
    static void waitFor(BooleanSupplier condition, String what) throws Exception {
        boolean[] met = new boolean[1];
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            if (met[0])
                return;
        }
        fail(what);
    }

    /**
     * With text null, returns the menu itself whose title matches. Otherwise it returns that
     * menu's item with exactly that text, skipping null slots such as separators. fail throws, so
     * its generic return only gives the compiler a value.
     */
    static JMenuItem item(String menu, String text) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu m = frame.getJMenuBar().getMenu(i);
            if (text == null && m.getText().equals(menu))
                return m;
            for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
                if (m.getItem(j) != null && m.getItem(j).getText().equals(text))
                    return m.getItem(j);
        }
        return fail(menu + " > " + text);
    }

    /**
     * Reads the message pane as a JTextArea inside the scroll pane at the bottom of the secondary
     * split pane. The casts throw if that layout differs.
     */
    static String messages() {
        return ((JTextArea)((JScrollPane)frame.secondarySplitPane.getBottomComponent()).getViewport().getView()).getText();
    }

    @BeforeAll
    static void start() throws Exception {
        // Compiles the DEMO and GO sources into the tool folder, and the property points the
        // program's tool path at that folder.
        ToolRegistryTest.compile(Files.createDirectories(dir.resolve("tools")), ToolRegistryTest.DEMO, ToolRegistryTest.GO);
        System.setProperty("solsavo.toolPath", dir.resolve("tools").toString());
        hello = Files.writeString(dir.resolve("Hello.java"),
                "public class Hello { public static void main(String[] a) { System.out.println(\"hello \" + 6 * 7); } }\n").toFile();
        String home = System.getProperty("user.home");
        // Home is the temporary folder while the program starts, so start-up reads and writes
        // there. Both properties are reset in finally, even when start-up fails.
        System.setProperty("user.home", dir.toString());
        try {
            Launcher.main(new String[] {hello.getPath()});
            // Start-up finishes asynchronously, so the test waits for the tab of the file passed
            // as argument and for the shown main window.
            waitFor(() -> EditorTab.find(hello) != null && MainFrame.getInstance().isShowing(), "the program starts");
        } finally {
            System.setProperty("user.home", home);
            System.clearProperty("solsavo.toolPath");
        }
        frame = MainFrame.getInstance();
    }

    @AfterAll
    static void stop() throws Exception {
        // ClassPathRegistry's stopAll is called before the tab and window close.
        ClassPathRegistry.getInstance().stopAll();
        SwingUtilities.invokeAndWait(() -> EditorTab.find(hello).close(true));
        SwingUtilities.invokeAndWait(frame::closeWindow);
    }

    /** A tool on the tool path has its menu under Tools and its button on the tool bar; it acts on the open file. */
    @Test
    void toolsMenuRunsAToolOnTheOpenFile() throws Exception {
        // Demo is a submenu under Tools, hence the cast to JMenu.
        JMenu demo = (JMenu)item("Tools", "Demo");
        assertTrue(Arrays.stream(frame.toolBar.getComponents()).anyMatch(c -> c instanceof ToolbarButton));
        SwingUtilities.invokeAndWait(() -> demo.getItem(0).doClick());
        // The tool class was compiled at run time, so its public static field context is read by
        // reflection. The field holds the ActionContext its last run was given.
        Class<?> go = frame.toolRegistry.getToolById("demo").getToolActions()[0].getClass();
        ActionContext context = (ActionContext)go.getField("context").get(null);
        assertEquals(hello.getAbsoluteFile(), context.getActiveFile().getFile().getAbsoluteFile());

        // a document window's own tool buttons act on the window's file
        ContextProvider window = new ContextProvider() {
            public ActionContext getContext() { return frame.contextFor(dir.toFile(), null); }
            public ActionContext getOtherContext() { return getContext(); }
        };
        SwingUtilities.invokeAndWait(() -> ((ToolbarButton)frame.getTools().createToolButtons(window).get(0)).doClick());
        assertEquals(dir.toFile(), ((ActionContext)go.getField("context").get(null)).getActiveFile().getFile());

        // the editor window's tool bar has the tools' buttons, acting on its tab's file
        javax.swing.JToolBar bar = (javax.swing.JToolBar)frame.activePanel.getContentPane().getComponent(1);
        SwingUtilities.invokeAndWait(() -> ((ToolbarButton)bar.getComponent(0)).doClick());
        assertEquals(hello.getAbsoluteFile(), ((ActionContext)go.getField("context").get(null)).getActiveFile().getFile().getAbsoluteFile());
    }

    /** The Help menu lists the pages of the documentation folder. */
    @Test
    void helpMenuListsTheHelpPages() throws Exception {
        // The page is expected to be listed as an item named after the file without its .html
        // extension.
        File page = new File(ProjectDirs.getDocDir(), "c8-demo-topic.html");
        Files.writeString(page.toPath(), "<p>help</p>");
        try {
            // Selecting the menu, as a user opening it does, makes it list the pages. The item is
            // looked up in a later event, after the listing.
            SwingUtilities.invokeAndWait(() -> ((JMenu)item("Help", null)).setSelected(true));
            SwingUtilities.invokeAndWait(() -> assertNotNull(item("Help", "c8-demo-topic")));
        } finally {
            page.delete();
        }
    }

    /** Help > a page that exists, where no desktop browser can show it: the message says it cannot be shown. */
    @Test
    void helpPageThatCannotBeShownSaysSo() throws Exception {
        // The test is skipped where java.awt.Desktop is supported, so no real browser opens.
        org.junit.jupiter.api.Assumptions.assumeFalse(java.awt.Desktop.isDesktopSupported(), "a browser would open");
        File page = new File(ProjectDirs.getDocDir(), "w4-demo-topic.html");
        Files.writeString(page.toPath(), "<p>help</p>");
        try {
            SwingUtilities.invokeAndWait(() -> ((JMenu)item("Help", null)).setSelected(true));
            // Queued so that the test thread is not held while the message dialog is shown.
            SwingUtilities.invokeLater(() -> item("Help", "w4-demo-topic").doClick());
            waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof OptionDialog && w.isShowing()
                    && text(w).contains("The help page " + page.getPath() + " cannot be shown")), "the message shows");
        } finally {
            page.delete();
            // The menu is deselected and every OptionDialog disposed, so later tests start without
            // them.
            SwingUtilities.invokeAndWait(() -> ((JMenu)item("Help", null)).setSelected(false));
            for (Window w : Window.getWindows())
                if (w instanceof OptionDialog)
                    SwingUtilities.invokeAndWait(w::dispose);
        }
    }

    /**
     * Joins the plain text of each TitleLabel under the container, depth-first. Other components
     * add nothing themselves, and a TitleLabel's own children are not searched.
     */
    static String text(Container c) {
        StringBuilder all = new StringBuilder();
        for (Component child : c.getComponents())
            all.append(child instanceof TitleLabel ? ((TitleLabel)child).getPlainText()
                    : child instanceof Container ? text((Container)child) : "");
        return all.toString();
    }

    /** Run > Run compiles the file of the active window and runs it; what it prints shows in the message pane. */
    @Test
    void runMenuCompilesAndRunsTheOpenFile() throws Exception {
        // The output arrives later, so the pane is polled. The failure text is built once, before
        // polling, so it shows the pane as it was at that moment.
        SwingUtilities.invokeAndWait(() -> item("Run", "Run").doClick());
        waitFor(() -> messages().contains("hello 42"), "the program's output shows: " + messages());
        // The compiled class is expected next to its source in the temporary folder.
        assertTrue(new File(dir.toFile(), "Hello.class").isFile());
    }

    /** Run > Debug runs the file under the debugger, which attaches at the address the program prints; its window shows. */
    @Test
    void debugMenuRunsTheOpenFileUnderTheDebugger() throws Exception {
        // A split with limit -1 keeps trailing empty pieces, so the length is the number of
        // occurrences plus one; "a hello 42 b hello 42" gives 3. Counting first lets the wait tell
        // the new run's output from the Run test's.
        int before = messages().split("hello 42", -1).length;
        SwingUtilities.invokeAndWait(() -> item("Run", "Debug").doClick());
        // A session must exist and the program must have printed once more.
        waitFor(() -> frame.getSession() != null && messages().split("hello 42", -1).length > before, "debugged");
        waitFor(() -> frame.debuggerPanel != null && frame.debuggerPanel.isShowing(), "the debugger shows");
    }

    /** View > Interactions and the debugger's window (Run > Debug) show their content at the window's size. */
    @Test
    void interactionsAndDebuggerFillTheirWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> item("View", "Interactions").doClick());
        SwingUtilities.invokeAndWait(() -> item("Run", "Debug").doClick());
        waitFor(() -> frame.debuggerPanel != null && frame.debuggerPanel.isShowing(), "the debugger shows");
        // The Interactions content is found as a ConsolePanel in any window. Both it and the
        // debugger's panel must fill their parents.
        waitFor(() -> Arrays.stream(Window.getWindows()).flatMap(w -> VariablesViewTest.findAll(w, ConsolePanel.class)
                .stream()).anyMatch(c -> c.isShowing() && fills(c)) && fills(frame.debuggerPanel), "the content fills its window");
    }

    /** Whether the component takes all of its parent, a window's content of a usable size. */
    private static boolean fills(Component content) {
        // Sizes must match the parent exactly and exceed 200 pixels each way. For example, 800 by
        // 600 inside an 800 by 600 parent passes, and 150 by 600 does not.
        return content.getSize().equals(content.getParent().getSize()) && content.getWidth() > 200 && content.getHeight() > 200;
    }

    /** File > Print... prints the active window after the print dialog. */
    @Test
    void printMenuShowsThePrintDialog() throws Exception {
        // A snapshot of the windows before the click; the print dialog is the new showing window
        // that is not an OptionDialog.
        java.util.List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeLater(() -> item("File", "Print...").doClick());
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && !before.contains(w)
                && !(w instanceof OptionDialog)), "the print dialog shows");
        // Disposes every other showing window, the print dialog included, before the next test.
        for (Window w : Window.getWindows())
            if (w != frame && w.isShowing())
                SwingUtilities.invokeAndWait(w::dispose);
    }

    /** File > Print to PostScript File... prints the active window into the file the user names. */
    @Test
    void printToFileWritesPostScript() throws Exception {
        File out = dir.resolve("window.ps").toFile();
        SwingUtilities.invokeLater(() -> item("File", "Print to PostScript File...").doClick());
        // Waits for the chooser and approves the file as the output.
        choose(out);
        waitFor(() -> out.length() > 0, "the file is written");
        // ISO-8859-1 maps every byte to a character, so any output reads, and PostScript starts
        // with %!PS.
        assertTrue(Files.readString(out.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%!PS"));
    }

    /** Print to PostScript File prints on the paper and within the margins of the print settings: 5" paper, 2" margins. */
    @Test
    void printToFileFollowsThePrintSettings() throws Exception {
        PrefsModel prefs = PrefsModel.getInstance();
        try {
            // Rows 23 and 24 get 5.0 and rows 25 and 26 get 2.0, all unselected, before
            // applySettings takes them up. The finally block reselects the rows and applies again,
            // so later tests print as before.
            for (int id = 23; id <= 26; id++) {
                prefs.rowValues[id] = id < 25 ? 5.0 : 2.0;
                prefs.rowSelected[id] = false;
            }
            prefs.applySettings(2);
            File out = dir.resolve("margins.ps").toFile();
            SwingUtilities.invokeLater(() -> item("File", "Print to PostScript File...").doClick());
            choose(out);
            String[] ps = {""};
            // The wait ends on %%EOF rather than a non-empty file, which could still be partly
            // written. A read that throws counts as not yet.
            waitFor(() -> { try { return (ps[0] = Files.readString(out.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)).contains("%%EOF"); }
                    catch (java.io.IOException e) { return false; } }, "the file is written");
            // Paper is in points at 72 an inch: 5 inches × 72 = 360.
            assertTrue(ps[0].contains("/PageSize [360.0 360.0]"), "5 inches of paper");
            // Margins are in dots at 300 an inch: 2 inches × 300 = 600.
            assertTrue(ps[0].contains("600.0 600.0] concat"), "2 inches of margin, at 300 dots an inch");
        } finally {
            for (int id = 23; id <= 26; id++)
                prefs.rowSelected[id] = true;
            prefs.applySettings(2);
        }
    }

    /** An error nothing caught, here a NullPointerException, is reported: the report server refuses it, so it is logged. */
    @Test
    void uncaughtErrorIsReportedToTheLog() throws Exception {
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        // System.err is replaced with a flushing buffer for the run and restored in finally.
        System.setErr(new java.io.PrintStream(log, true));
        try {
            Thread thread = new Thread(() -> { throw new NullPointerException("report me"); }, "failing");
            thread.start();
            // The uncaught-exception handler runs on the dying thread before join returns, so the
            // log holds the report by the time it is read.
            thread.join();
        } finally {
            System.setErr(err);
        }
        // The log must name the thread, carry the exception's message and contain the program's
        // root folder path.
        assertTrue(log.toString().contains("Error in failing") && log.toString().contains("report me")
                && log.toString().contains(ProjectDirs.getRootDir().getAbsolutePath()), log.toString());
    }

    /** Tools > Regular Expressions..., Component Inspector, Export Icons... and System Information open their windows. */
    @Test
    void toolsMenuOpensTheDialogs() throws Exception {
        // Dialogs that may block are queued with invokeLater, and each one's appearance is then
        // awaited.
        SwingUtilities.invokeLater(() -> item("Tools", "Regular Expressions...").doClick());
        waitFor(() -> showing(RegexTesterDialog.class), "the regular expression tester shows");
        SwingUtilities.invokeAndWait(() -> item("Tools", "Component Inspector").doClick());
        // The inspector is recognised as any showing JDialog owned by the main window other than
        // the regular-expression tester.
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()
                && w.getOwner() == frame && !(w instanceof RegexTesterDialog)), "the component inspector shows");
        SwingUtilities.invokeLater(() -> item("Tools", "Class Graph...").doClick());
        // The class graph asks for a folder; the temporary folder with Hello is chosen.
        choose(dir.toFile());
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog
                && ((JDialog)w).getContentPane().getComponentCount() > 0
                && ((JDialog)w).getContentPane().getComponent(0) instanceof GraphView), "the class graph shows");
        SwingUtilities.invokeAndWait(() -> item("Tools", "System Information").doClick());
        waitFor(() -> showing(PairListDialog.class), "the system information shows");
        SwingUtilities.invokeLater(() -> item("Tools", "Export Icons...").doClick());
        waitFor(() -> showing(DirectoryFrame.class), "the icon export folder chooser shows");
        for (Window w : Window.getWindows())
            if (w != frame && w.isShowing())
                SwingUtilities.invokeAndWait(w::dispose);
    }

    /** Picks the file in the file chooser that shows. */
    static void choose(File file) throws Exception {
        // Only the direct children of each showing dialog's content pane are checked for a
        // JFileChooser. The first one found gets the file and is approved, which ends the wait.
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    for (Component c : ((JDialog)w).getContentPane().getComponents())
                        if (c instanceof javax.swing.JFileChooser) {
                            ((javax.swing.JFileChooser)c).setSelectedFile(file);
                            ((javax.swing.JFileChooser)c).approveSelection();
                            return true;
                        }
            return false;
        }, "the file chooser shows");
    }

    /**
     * True when a showing window of the type, or a subtype, exists.
     */
    static boolean showing(Class<? extends Component> type) {
        return Arrays.stream(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing());
    }
}
