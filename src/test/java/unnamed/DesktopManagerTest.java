/*
 * Drives DesktopManager windows between a floating ShortcutWindow and a DesktopInternalFrame
 * inside the listener's JDesktopPane. The tests check that the content pane and menu bar move with
 * each change, that dialog ownership follows the frame, that Ctrl+Tab cycles only docked windows,
 * that Ctrl+W closes a floating one, and that the position text restores bounds. The listener set
 * through DesktopManager.setListener is static state shared by every window, so each test sets it
 * and closeMain clears it. All Swing work runs on the event thread through invokeAndWait, and
 * results are carried out of the lambdas in one-element arrays.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Docking, undocking and frame cycling as DesktopManager does them with DesktopInternalFrame and
 * ShortcutWindow. MainWindow does not compile yet, so the windows here are bare DesktopManagers; the
 * main window is a frame with a desktop behind the listener. SaveableMatrixWindowTest docks, floats and
 * cycles the chart window in the real main window.
 */
class DesktopManagerTest {
    /** The main window's side: one desktop in a frame. */
    static class MainDesktop implements WindowManagerListener {
        /**
         * The frame's content pane is the desktop itself, so internal frames added to it fill the
         * main window.
         */
        final JFrame main = new JFrame("Main");
        final JDesktopPane desktop = new JDesktopPane();
        /**
         * Records the listener callbacks in order, so tests can assert that a window attached,
         * closed or was forgotten.
         */
        final List<String> events = new ArrayList<>();

        MainDesktop() {
            main.setContentPane(desktop);
            main.setSize(900, 700);
            main.setVisible(true);
        }

        public void onAttached(DocumentView doc, DesktopManager desk) { events.add("attached"); }
        public void onDetached(DocumentView doc, DesktopManager desk) { events.add("detached"); }
        public JDesktopPane getDesktopPane(DocumentView doc) { return desktop; }
        public JFrame getFrame(DocumentView doc) { return main; }
        public void closeDocument(DocumentView doc) { events.add("closed"); }
        public void forgetDocument(DocumentView doc) { events.add("forgotten"); }
        public void activateDocument(DocumentView doc) { }
        public void rememberIndex(DocumentView doc, int oldIndex) { }

        /**
         * The frame is added to the desktop before it is shown, and it becomes visible only when
         * repaint is true.
         */
        public JInternalFrame createInternalFrame(DesktopManager manager, boolean repaint) {
            DesktopInternalFrame frame = new DesktopInternalFrame(manager, "", true, true, true, true);
            desktop.add(frame);
            frame.setVisible(repaint);
            return frame;
        }
    }

    private MainDesktop mainDesktop;

    /**
     * Each empty invokeAndWait returns only after every event queued before it has run. Repeating
     * it lets events posted by those events run as well.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    private static DesktopManager open(int type, String title) {
        // Closing is overridden to close at once, so a close request never waits for a prompt. The
        // tests show that type 0 starts docked when a listener is set, and type 1 starts floating.
        DesktopManager window = new DesktopManager(null, null, type, FrameListener2.CANVAS, 1, -1) {
            @Override
            protected void onCloseRequested() {
                closeWindow(true);
            }
        };
        // A text field gives the content pane something to carry, so tests can check that the same
        // pane moves between frames.
        window.getContentPane().add(new JTextField(title));
        window.setWindowTitle(title);
        // The 240 by 160 size set here is the content size the docking and bounds assertions
        // expect.
        window.setDefaultSize(240, 160);
        window.setWindowShown(true);
        return window;
    }

    /**
     * Finds the action a keystroke is bound to in the root pane's focused-ancestor maps, so a
     * shortcut can be fired without a real key press. With no binding the result is null.
     */
    private static Action boundAction(JRootPane root, KeyStroke key) {
        return root.getActionMap().get(root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(key));
    }

    @AfterEach
    void closeMain() throws Exception {
        // Clearing the static listener keeps one test's main window from leaking into the next.
        // Disposing happens on the event thread like all other Swing calls.
        SwingUtilities.invokeAndWait(() -> {
            DesktopManager.setListener(null);
            if (mainDesktop != null)
                mainDesktop.main.dispose();
        });
    }

    /**
     * The bounds of a shown frame once the toolkit has caught up. With no window manager (Xvfb) the X11 peer
     * can take a configure event left from the frame's creation (its packed size) after the frame was sized
     * and report that size for a moment, while the window stands where it was put; so the bounds are read
     * until they are the ones expected (or the time runs out).
     */
    private static Rectangle settledBounds(java.awt.Window window, Rectangle expected) throws Exception {
        java.awt.Robot robot = new java.awt.Robot();
        Rectangle[] bounds = new Rectangle[1];
        // Tries up to 100 times with 20 ms pauses, about two seconds. It returns the last bounds
        // read even if they never matched, so the caller's assertion shows what was there.
        for (int i = 0; i < 100; i++) {
            robot.waitForIdle();
            SwingUtilities.invokeAndWait(() -> bounds[0] = window.getBounds());
            if (bounds[0].equals(expected))
                break;
            Thread.sleep(20);
        }
        return bounds[0];
    }

    @Test
    void dockingAndUndockingHandTheContentOver() throws Exception {
        DesktopManager[] w = new DesktopManager[1];
        Rectangle[] where = new Rectangle[1];
        SwingUtilities.invokeAndWait(() -> {
            mainDesktop = new MainDesktop();
            DesktopManager.setListener(mainDesktop);
            DesktopManager window = w[0] = open(1, "Doc");
            window.installMenus(List.of(new JMenu("File")));
            ShortcutWindow floating = window.frame;
            assertNull(window.internalFrame);
            assertTrue(floating.isVisible());
            assertEquals("Doc - Main", floating.getTitle());
            assertSame(window.getContentPane(), floating.getContentPane());
            assertSame(floating, window.owner, "dialogs belong to the floating frame");
            // The expected outer size is the content size plus the frame insets. For example,
            // insets of 4, 4, 24 and 4 would give 248 by 188.
            java.awt.Insets insets = floating.getInsets();
            where[0] = new Rectangle(floating.getLocation(),
                    new java.awt.Dimension(240 + insets.left + insets.right, 160 + insets.top + insets.bottom));
        });
        where[0] = settledBounds(w[0].frame, where[0]);
        SwingUtilities.invokeAndWait(() -> {
            DesktopManager window = w[0];
            ShortcutWindow floating = window.frame;
            // Docking disposes the floating frame and clears the frame field. The content and menu
            // bar move into an internal frame whose title drops the " - Main" suffix.
            window.dockToDesktop();
            DesktopInternalFrame docked = window.internalFrame;
            assertNull(window.frame);
            assertFalse(floating.isDisplayable(), "the frame is disposed");
            assertSame(mainDesktop.desktop, docked.getDesktopPane());
            assertTrue(docked.isVisible());
            assertSame(window.getContentPane(), docked.getContentPane(), "the content moved over");
            assertEquals("File", docked.getJMenuBar().getMenu(0).getText());
            assertEquals("Doc", docked.getTitle());
            // The root pane's size is only set by layout, so the frame is validated before its
            // size is read.
            docked.validate();
            assertEquals(new java.awt.Dimension(240, 160), docked.getRootPane().getSize(), "the size set for docking");
            assertSame(mainDesktop.main, window.owner, "dialogs belong to the main window");

            // Undocking takes the internal frame off the desktop and reports it through
            // closeDocument, which the "closed" event shows. A new floating frame then takes over
            // the same content and menus.
            window.undockToFrame();
            assertNull(window.internalFrame);
            assertEquals(0, mainDesktop.desktop.getAllFrames().length, "the internal frame left the desktop");
            assertTrue(mainDesktop.events.contains("closed"));
            assertTrue(window.frame.isVisible());
            assertSame(window.getContentPane(), window.frame.getContentPane());
            assertEquals("File", window.frame.getJMenuBar().getMenu(0).getText());
        });
        // The floating frame's bounds before docking are the ones the new frame must settle at.
        assertEquals(where[0], settledBounds(w[0].frame, where[0]), "the frame comes back where it was");
        SwingUtilities.invokeAndWait(() -> w[0].closeWindow(true));
    }

    @Test
    void ctrlTabCyclesTheDockedWindows() throws Exception {
        DesktopManager[] w = new DesktopManager[3];
        SwingUtilities.invokeAndWait(() -> {
            mainDesktop = new MainDesktop();
            DesktopManager.setListener(mainDesktop);
            for (int i = 0; i < 3; i++)
                w[i] = open(0, "Doc" + i);
        });
        // Opening three docked windows queues activation events, and these are drained before the
        // cycle is checked.
        flush();
        SwingUtilities.invokeAndWait(() -> {
            KeyStroke ctrlTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK);
            // With w[1] in front, Ctrl+Tab moves to the next window in opening order. A second
            // press from the last window wraps round to the first.
            w[1].bringToFront();
            boundAction(w[1].internalFrame.getRootPane(), ctrlTab).actionPerformed(new ActionEvent(w[1], 0, ""));
            assertTrue(w[2].internalFrame.isSelected());
            assertSame(w[2], DesktopManager.getActive());
            assertTrue(mainDesktop.events.contains("attached"), "the main window learns of the active window");
            boundAction(w[2].internalFrame.getRootPane(), ctrlTab).actionPerformed(new ActionEvent(w[2], 0, ""));
            assertSame(w[0], DesktopManager.getActive(), "the cycle wraps round");
            // The cycle actions can be built directly on a frame and fired with a null event.
            new PreviousFrameAction(w[0].internalFrame, w[0]).actionPerformed(null);
            assertSame(w[2], DesktopManager.getActive(), "and runs backwards");

            // The desktop position is turned into a screen point, because the undocked frame is
            // expected to open at that same point on screen.
            w[2].internalFrame.setLocation(100, 80);
            java.awt.Point onScreen = w[2].internalFrame.getLocationOnScreen();
            w[2].undockToFrame();
            assertEquals(onScreen, w[2].frame.getLocation(), "it floats where it stood");
            // With w[2] floating, only w[0] and w[1] remain in the cycle, so next from each leads
            // to the other.
            new NextFrameAction(w[0].internalFrame, w[0]).actionPerformed(null);
            assertSame(w[1], DesktopManager.getActive(), "a floating window leaves the cycle");
            new NextFrameAction(w[1].internalFrame, w[1]).actionPerformed(null);
            assertSame(w[0], DesktopManager.getActive());
            for (DesktopManager window : w)
                window.closeWindow(true);
        });
    }

    @Test
    void ctrlWClosesAFloatingWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            mainDesktop = new MainDesktop();
            DesktopManager.setListener(mainDesktop);
            DesktopManager window = open(1, "Doc");
            ShortcutWindow floating = window.frame;
            // The close shortcut on the floating frame disposes it and the listener hears
            // forgetDocument, which is recorded as "forgotten".
            boundAction(floating.getRootPane(), MiscUtils.keyStrokeFor(KeyEvent.VK_W))
                    .actionPerformed(new ActionEvent(floating, 0, ""));
            assertFalse(floating.isDisplayable());
            assertTrue(mainDesktop.events.contains("forgotten"));
        });
    }

    @Test
    void withoutAMainWindowTheWindowsFloat() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // With no listener there is no desktop, so even type 0 floats, and dockToDesktop
            // leaves the window floating.
            DesktopManager window = open(0, "Alone");
            assertNotNull(window.frame, "no desktop to start in");
            assertFalse(window.isDesktopVisible());
            window.dockToDesktop();
            assertNull(window.internalFrame);
            assertTrue(window.frame.isVisible());
            window.closeWindow(true);
        });
    }

    @Test
    void thePositionTextRestoresTheBounds() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            mainDesktop = new MainDesktop();
            DesktopManager.setListener(mainDesktop);
            DesktopManager docked = open(0, "Docked");
            // A negative x is used so the round trip must carry a signed coordinate.
            docked.internalFrame.setBounds(-30, 20, 250, 180);
            String text = docked.getPositionText();
            // The position text has a fixed length of 24 characters; only its round trip is
            // tested, not its layout.
            assertEquals(24, text.length());
            docked.closeWindow(true);
            // Once the listener is cleared the second window floats, so the restored bounds land
            // in its frame's saved bounds.
            DesktopManager.setListener(null);
            DesktopManager floating = open(1, "Floating");
            // The position text is passed as the name, and setPathAndName reads the bounds back
            // from it while the path becomes the window's directory.
            floating.setPathAndName("/tmp", text);
            assertEquals(new Rectangle(-30, 20, 250, 180), floating.frame.getSavedBounds());
            assertEquals("/tmp", floating.directory.getPath());
            floating.closeWindow(true);
        });
    }
}
