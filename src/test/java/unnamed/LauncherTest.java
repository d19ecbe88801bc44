/*
 * Starts the whole application through Launcher.main with a temporary home directory and a piped
 * standard input. It then polls Swing state until the splash screen, the main frame and the file's
 * editor tab appear. It checks docking, the Window menu and closing a window, and writes a line
 * that is no command to standard input. Finally it stops the program through AppExitListener and
 * waits for the frame to be disposed. The saved home property and System.in are restored in
 * finally, because both are JVM-wide and later tests would see them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program starts as the README says, through Launcher with a file named on the command line,
 * and a controlling process on the standard input stops it.
 */
class LauncherTest {
    @TempDir
    Path dir;

    /**
     * Polls every 100 ms for up to twenty seconds. Each check runs through invokeAndWait, so the
     * condition reads Swing state on the event dispatch thread; the one-element array carries the
     * result out of the lambda, and the method fails with the given text on timeout.
     */
    private static void waitFor(BooleanSupplier condition, String what) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        boolean[] met = new boolean[1];
        while (System.currentTimeMillis() < end) {
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            if (met[0])
                return;
            Thread.sleep(100);
        }
        fail(what);
    }

    private static boolean splashShowing() {
        // Window.getWindows may still list windows that are hidden, so isShowing tells a visible
        // splash apart from one that has gone.
        return Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof SplashScreen && w.isShowing());
    }

    @Test
    void startShowsTheSplashThenTheMainWindowWithTheFile() throws Exception {
        String home = System.getProperty("user.home");
        InputStream in = System.in;
        PipedOutputStream typed = new PipedOutputStream();
        // The pipe replaces System.in before main runs, so whatever the program reads from
        // standard input comes from typed.
        System.setIn(new PipedInputStream(typed));
        // Pointing user.home at the temporary directory makes the program create its user
        // directory under dir.
        System.setProperty("user.home", dir.toString());
        try {
            // writeString returns the path, which becomes the File passed as the single
            // command-line argument.
            File file = Files.writeString(dir.resolve("Hello.java"), "class Hello {}\n").toFile();
            Launcher.main(new String[] {file.getPath()});
            waitFor(LauncherTest::splashShowing, "the splash screen shows");
            waitFor(() -> EditorTab.find(file) != null, "the file named on the command line opens");
            MainFrame frame = MainFrame.getInstance();
            EditorTab tab = EditorTab.find(file);
            waitFor(() -> "Hello.java - SolsaVo".equals(frame.getTitle()), "the title names the active window");
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(frame.isShowing());
                assertFalse(splashShowing(), "the splash screen is gone");
                assertSame(frame, SwingUtilities.getWindowAncestor(tab.focusRoot));
                DesktopInternalFrame window = (DesktopInternalFrame)SwingUtilities
                        .getAncestorOfClass(DesktopInternalFrame.class, tab.focusRoot);
                assertSame(frame.desktops.get(0).desktop, window.getDesktopPane(), "docked in the desktop");
                assertTrue(new File(dir.toFile(), ".solsavo").isDirectory(), "the user directory is made");
            });

            // Every command word is hidden, so a typed line is no command: the program goes on.
            typed.write("anything\n".getBytes());
            typed.flush();
            // Nothing signals that the line was read, so a fixed pause gives the reader time to
            // consume it before the frame is checked.
            Thread.sleep(700);
            SwingUtilities.invokeAndWait(() -> assertTrue(frame.isShowing() && frame.running, "a line that is no command"));

            // Opened again, the file keeps its one window, which the Window menu lists; Close Window closes it.
            SwingUtilities.invokeAndWait(() -> {
                // Opening a file that is already open returns true without adding a frame: the
                // desktop still holds one.
                assertTrue(Launcher.openFile(file.getPath(), Launcher.defaultOptions, false));
                assertEquals(1, frame.desktops.get(0).desktop.getAllFrames().length);
                // Menu index 1 of the menu bar is the Window menu, with one item per open window,
                // named after its file.
                javax.swing.JMenu windows = frame.getJMenuBar().getMenu(1);
                assertEquals(1, windows.getItemCount());
                assertEquals("Hello.java", windows.getItem(0).getText());
                frame.handleAction(new java.awt.event.ActionEvent(frame, 0, MainFrame.CLOSE));
                assertEquals(0, windows.getItemCount());
                assertEquals(0, frame.desktops.get(0).desktop.getAllFrames().length);
                assertEquals("SolsaVo", frame.getTitle());
                // The file is opened again so that a tab exists for the stop to close.
                assertTrue(Launcher.openFile(file.getPath(), Launcher.defaultOptions, false));
            });

            // onStop is called directly; the frame goes away afterwards, so !isDisplayable is
            // polled before running and the tab are checked.
            new AppExitListener(frame).onStop();
            waitFor(() -> !frame.isDisplayable(), "the stop closes the main window");
            assertFalse(frame.running);
            assertNull(EditorTab.find(file), "its tab is closed");
        } finally {
            System.setIn(in);
            System.setProperty("user.home", home);
        }
    }
}
