/*
 * Drives the main window through its menus and checks that each item brings up a window of the
 * expected kind. opens() records the windows already present, clicks the item, and polls until a
 * new showing window passes the item's predicate. It then disposes every window that was not there
 * before, so each later call starts from the same set of windows. The menu test first opens a
 * project and a source file, so the items run with a current project and an active panel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The main window's file browser and the windows and dialogs its File, View and Settings menus open. */
class MainFrameViewsTest extends MainFrameFixture {
    /** Clicks the menu item and waits for a new window the test accepts; closes the new windows again. */
    void opens(String menu, String item, Predicate<Window> window) throws Exception {
        // Windows that exist before the click are excluded, so only windows absent from this
        // snapshot count as opened by the item.
        List<Window> before = Arrays.asList(Window.getWindows());
        click(menu, item);
        MainFrameToolsTest.waitFor(() -> Arrays.stream(Window.getWindows())
                .anyMatch(w -> w.isShowing() && !before.contains(w) && window.test(w)), menu + " > " + item);
        // Runs on the event thread and disposes every new window, including any that did not
        // match, so none can satisfy or block the next call's check.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (!before.contains(w))
                    w.dispose();
        });
    }

    /** View > File Browser shows the browser in the side panel; an archive opens in the archive browser. */
    @Test
    void fileBrowserShowsAndOpensArchives() throws Exception {
        click("View", "File Browser");
        MainFrameToolsTest.waitFor(frame.fileBrowser::isShowing, "the file browser shows");
        File zip = dir.resolve("a.zip").toFile();
        // try-with-resources closes the stream, which completes the archive before the frame is
        // given it; its single entry has no content.
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            out.putNextEntry(new ZipEntry("a.txt"));
        }
        // The file is passed to the frame on the event thread, and the wait below expects a
        // ZipBrowser window to show as a result.
        SwingUtilities.invokeLater(() -> frame.removeZipFile(zip));
        MainFrameToolsTest.waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ZipBrowser && w.isShowing()), "the archive shows");
    }

    /** The File, View and Settings menus' items open their windows and dialogs. */
    @Test
    void menuItemsOpenTheirWindows() throws Exception {
        File prj = dir.resolve("p.prj").toFile(), a = Files.writeString(dir.resolve("A.java"), "class A {}\n").toFile();
        // SourceFile.create must report success before the project and the source file are opened
        // together.
        assertTrue(SourceFile.create(prj, null, false, List.of()));
        SwingUtilities.invokeAndWait(() -> frame.openFiles(new File[] {prj, a}));
        MainFrameToolsTest.waitFor(() -> frame.currentProject != null && frame.activePanel != null, "the project and file open");
        // A width above 100 and an x above 0 check that the dialog was sized and moved off the
        // screen's left edge, not merely shown.
        opens("File", "New Project...", w -> w instanceof NewProjectDialog && w.getWidth() > 100 && w.getX() > 0);
        opens("File", "Find in Files...", w -> w instanceof JDialog);
        opens("File", "Run on Files...", w -> w instanceof JDialog);
        opens("File", "Export Archive...", w -> w instanceof SettingsDialog);
        opens("View", "Interactions", w -> w instanceof JFrame && VariablesViewTest.find(w, ConsolePanel.class) != null);
        // The appearance window must fit within the usable height of the screen it is on.
        opens("Settings", "Appearance...", w -> w instanceof AppearancePanel
                && w.getHeight() <= SwingHelper.getUsableBounds(w.getGraphicsConfiguration()).height);
        opens("Settings", "Print Settings...", w -> w instanceof PrintSettingsPanel);
        opens("Settings", "Theme...", w -> w instanceof JDialog);
        opens("Settings", "Path Settings...", w -> w instanceof PathSettingsDialog && w.getX() > 0);
        opens("Settings", "Icon Size...", w -> w instanceof JDialog);
        opens("Settings", "Download Update...", w -> w instanceof OptionDialog);
        // Chart Lines opens no separate window, so it is checked through the frame's active panel
        // rather than through opens().
        click("View", "Chart Lines");
        MainFrameToolsTest.waitFor(() -> frame.activePanel instanceof SaveableMatrixWindow, "View > Chart Lines");
    }
}
