/*
 * Runs the whole program twice in one JVM, with user.home pointed at a temporary folder. The first
 * start opens a file passed as an argument, sets the icon size to 24 in the Icon Size dialog and
 * exits through File > Exit. The second start must list that file first in the recent-files
 * submenu and report the same icon size. start() clears the PrefsModel singleton and the icon size
 * provider so that each launch reads its settings as a new process would. The finally block
 * restores user.home and clears both again so that later tests begin without this state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the user's settings hold is kept in ~/.solsavo and is back after File > Exit and a new start. */
class SettingsKeptTest {
    @TempDir
    Path dir;

    /** Starts the program as a new process would: no settings read yet, no icon size set. */
    private static MainFrame start(MainFrame before, String... args) throws Exception {
        // The private static instance field is set to null by reflection, so the next launch
        // builds its model anew.
        var instance = PrefsModel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        solsavo.AutosizedIcon.setIconSizeProvider(null);
        Launcher.main(args);
        // Waiting for a MainFrame other than `before` keeps the previous, still-registered frame
        // from being returned.
        MainFrameToolsTest.waitFor(() -> MainFrame.getInstance() != before && MainFrame.getInstance().isShowing(), "the program starts");
        return MainFrame.getInstance();
    }

    private static JMenu fileMenu(MainFrame frame) {
        // The first menu of the menu bar is used as the File menu.
        return frame.getJMenuBar().getMenu(0);
    }

    /** The recent files and the icon size chosen in Settings > Icon Size are back after File > Exit and a new start. */
    @Test
    void recentFilesAndIconSizeAreBackAfterARestart() throws Exception {
        String home = System.getProperty("user.home");
        // The settings folder lives under user.home, so this sends both launches' reads and writes
        // to the temporary folder.
        System.setProperty("user.home", dir.toString());
        MainFrame frame = null;
        try {
            File file = Files.writeString(dir.resolve("Kept.java"), "class Kept {}\n").toFile();
            frame = start(MainFrame.getInstance(), file.getPath());
            MainFrame first = frame;
            MainFrameToolsTest.waitFor(() -> EditorTab.find(file) != null, "the file opens");
            SwingUtilities.invokeAndWait(() -> {
                // Every top-level item of every menu is scanned, and any item labelled "Icon
                // Size..." is clicked.
                for (int i = 0; i < first.getJMenuBar().getMenuCount(); i++)
                    for (java.awt.Component item : first.getJMenuBar().getMenu(i).getMenuComponents())
                        if (item instanceof javax.swing.JMenuItem && "Icon Size...".equals(((javax.swing.JMenuItem)item).getText()))
                            ((javax.swing.JMenuItem)item).doClick();
            });
            // The Icon Size dialog is recognised as a showing window that contains a
            // HistoryComboBox.
            MainFrameToolsTest.waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w.isShowing()
                    && !VariablesViewTest.findAll(w, HistoryComboBox.class).isEmpty()), "Settings > Icon Size shows");
            SwingUtilities.invokeAndWait(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if (w.isShowing() && !VariablesViewTest.findAll(w, HistoryComboBox.class).isEmpty()) {
                        VariablesViewTest.find(w, HistoryComboBox.class).setText("24");
                        // The first button whose class is exactly JButton is clicked; subclasses
                        // of JButton are skipped.
                        VariablesViewTest.findAll(w, javax.swing.JButton.class).stream()
                                .filter(b -> b.getClass() == javax.swing.JButton.class).findFirst().get().doClick();
                    }
            });
            // getUnitSize(null, null) returns the current icon unit size, which must now be 24.
            assertEquals(24, solsavo.AutosizedIcon.getUnitSize(null, null));
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < fileMenu(first).getItemCount(); i++)
                    if (fileMenu(first).getItem(i) != null && MainFrame.EXIT.equals(fileMenu(first).getItem(i).getText()))
                        fileMenu(first).getItem(i).doClick();
            });
            // The test waits until the first frame is no longer displayable before launching
            // again.
            MainFrameToolsTest.waitFor(() -> !first.isDisplayable(), "File > Exit closes the program");

            frame = start(first);
            MainFrame second = frame;
            SwingUtilities.invokeAndWait(() -> {
                JMenu recent = null;
                // The last JMenu item in the File menu is taken as the recent-files submenu.
                for (int i = 0; i < fileMenu(second).getItemCount(); i++)
                    if (fileMenu(second).getItem(i) instanceof JMenu)
                        recent = (JMenu)fileMenu(second).getItem(i);
                // setSelected fires the menu's menuSelected listeners, as opening it would, before
                // its items are read.
                recent.setSelected(true);
                assertTrue(recent.getItemCount() > 0, "the recent files are kept");
                // Each recent item's action command holds the file path.
                assertEquals(file.getPath(), recent.getItem(0).getActionCommand(), "the file opened before the restart");
                recent.setSelected(false);
                assertEquals(24, solsavo.AutosizedIcon.getUnitSize(null, null), "the icon size is kept");
            });
        } finally {
            System.setProperty("user.home", home);
            // The same reflective reset as in start(), so the next test begins with no settings
            // loaded.
            var instance = PrefsModel.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            solsavo.AutosizedIcon.setIconSizeProvider(null);
            if (frame != null)
                SwingUtilities.invokeAndWait(frame::closeWindow);
        }
    }
}
