/*
 * Compiles four tool sources with the system Java compiler into a temporary tool path, against the
 * location holding Tool, and loads them through ToolRegistry. DEMO is the working tool and offers
 * GO's action; BROKEN throws from its constructor and SHY throws PluginOptOut, so only DEMO is
 * kept and one message names BROKEN. ToolMenuBuilder turns the action into a menu item and a tool
 * bar button, and the action's static fields record the context and source of each click. A second
 * test checks that failing to make a temporary file shows an OptionDialog titled with the tool's
 * name, and that closing it gives null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.Tool;
import solsavo.tool.ActionContext;

/** A tool class on the tool path, compiled here, loaded by ToolRegistry and joined to a menu and tool bar. */
class ToolRegistryTest {
    /**
     * In the default package; its data id demo is what getToolById looks up.
     */
    static final String DEMO = """
            import java.io.File;
            import solsavo.*;
            import solsavo.tool.*;
            public class DemoTool implements Tool {
                public DemoTool(ToolCreateData data) {}
                public String getMenuName() { return "Demo"; }
                public ToolAction[] getToolActions() { return new ToolAction[] {new demo.Go()}; }
                public void applyConditions(Conditions c) {}
                public ResizableFlexWidthIcon getStateIcon(ProjectState p, File f, boolean dir) { return null; }
                public void fileRemoved(Conditions c, File dir, boolean srcOnly) {}
                public ToolState createState() { return null; }
                public void closeWindows() {}
                public String getClasspath() { return null; }
                public String getDataId() { return "demo"; }
            }
            """;
    /**
     * The class exists only once compiled at run time, so the test reads these static fields by
     * reflection after each click.
     */
    static final String GO = """
            package demo;
            import java.util.EnumSet;
            import solsavo.AutosizedIcon;
            import solsavo.tool.*;
            public class Go extends AbstractToolAction {
                public static Object context, from;
                public Go() {
                    super("Go", "Go", "Runs the demo", new AutosizedIcon() {
                        public void paintImage(java.awt.Graphics2D g, int w, int h) {}
                    }, EnumSet.of(Flag.RUN));
                }
                public void execute(ActionContext c, Highlightable h) {
                    context = c;
                    from = h;
                    c.executeCommand("true", ExecType.COMMAND, null, null, null, null, h, null, null, "Go", null, null, null);
                }
            }
            """;
    /**
     * Its constructor throws, so loading it must give a message naming the class and boom.
     */
    private static final String BROKEN = """
            public class BrokenTool {
                public BrokenTool(solsavo.tool.ToolCreateData data) { throw new IllegalStateException("boom"); }
            }
            """;
    /**
     * Opts out by throwing PluginOptOut and must leave no message.
     */
    private static final String SHY = """
            public class ShyTool {
                public ShyTool(solsavo.tool.ToolCreateData data) throws solsavo.PluginOptOut { throw new solsavo.PluginOptOut(); }
            }
            """;

    static void compile(Path dir, String... sources) throws Exception {
        // The class path is the folder or jar from which Tool was loaded.
        List<String> args = new ArrayList<>(List.of("-d", dir.toString(), "-cp",
                Path.of(Tool.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString()));
        for (String source : sources) {
            // The class name is the word after the first "public class " (13 characters), e.g. Go
            // from "public class Go extends".
            String name = source.substring(source.indexOf("public class ") + 13).split(" ")[0];
            Path file = Files.createDirectories(dir.resolve("src")).resolve(name + ".java");
            Files.writeString(file, source);
            args.add(file.toString());
        }
        // A result of 0 means every source compiled; null streams leave the compiler's default
        // streams in place.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }

    /**
     * The tool is loaded and its action is a menu item and a tool bar button; each fires it with its own context
     * and the button, which the action hands on to the command it runs. A tool whose constructor fails is reported in one message naming it and the failure; one
     * that opts out is left without a word.
     */
    @Test
    void toolOnTheToolPathIsLoadedAndItsActionFiresFromMenuAndToolBar(@TempDir Path dir) throws Exception {
        ClassPathRegistryTest.setInstallRoot();
        compile(dir, DEMO, GO, BROKEN, SHY);
        List<String[]> messages = new ArrayList<>();
        // Every message array the registry reports is collected here; the tool path is the single
        // compiled folder.
        ToolRegistry registry = new ToolRegistry(messages::add, List.of(new NamePair(dir.toString())));
        List<Tool> tools = registry.getTools();
        assertEquals(1, tools.size());
        assertSame(tools.get(0), registry.getToolById("demo"));
        // One message, a single string naming BrokenTool and the failure; ShyTool adds none.
        assertEquals(1, messages.size());
        assertEquals(1, messages.get(0).length);
        assertTrue(messages.get(0)[0].contains("BrokenTool") && messages.get(0)[0].contains("boom"), messages.get(0)[0]);

        ActionContext menuContext = new ProjectContext(null, null, null, null, null, 4, StandardCharsets.UTF_8);
        ActionContext barContext = new ProjectContext(null, null, null, null, null, 8, StandardCharsets.UTF_8);
        // The menu takes getContext and the tool bar getOtherContext, as the clicks below show.
        ToolMenuBuilder builder = new ToolMenuBuilder(tools.get(0), new ContextProvider() {
            public ActionContext getContext() { return menuContext; }
            public ActionContext getOtherContext() { return barContext; }
        });
        assertEquals("Demo", builder.getMenu().getText());
        assertEquals("Go", builder.getRunAction().getMenuName());
        ToolbarButton button = builder.getToolbarItems().get(0);
        Class<?> go = builder.getRunAction().getClass();

        SwingUtilities.invokeAndWait(() -> ((JMenuItem) builder.getMenu().getMenuComponent(0)).doClick());
        assertSame(menuContext, go.getField("context").get(null));
        // Even the menu click hands the tool bar button on as the highlightable.
        assertSame(button, go.getField("from").get(null));
        SwingUtilities.invokeAndWait(button::doClick);
        assertSame(barContext, go.getField("context").get(null));
    }

    /** A temporary file that cannot be made is reported in a box captioned with the tool's title. */
    @Test
    void tempFileThatCannotBeMadeIsReportedUnderTheToolsTitle() throws Exception {
        // Runs on another thread because the failure is shown in a dialog this thread must find
        // and close; the result comes only after that.
        CompletableFuture<File> made = CompletableFuture.supplyAsync(() -> new ToolFileHandler()
                .createTmpFile(null, "tool", "/no", "text", StandardCharsets.UTF_8, "Demo tool"));
        OptionDialog dialog = null;
        // Scans the windows up to 100 times, sleeping 50 ms after each pass.
        for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof OptionDialog && w.isShowing())
                    dialog = (OptionDialog) w;
        assertNotNull(dialog);
        assertEquals("Demo tool", dialog.getTitle());
        // Copied into a variable the lambda can capture.
        OptionDialog shown = dialog;
        // Closes the box with a window-closing event, as the window's close control would, after
        // which the call returns null.
        SwingUtilities.invokeLater(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        assertNull(made.get(5, TimeUnit.SECONDS));
    }
}
