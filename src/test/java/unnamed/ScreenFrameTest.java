/*
 * Exercises ScreenFrame on the event thread. A saved size and location are applied to the frame,
 * and a later resize is written back into the saved bounds, which callers get as a copy.
 * coalesceEvents merges two wheel events into one whose scroll units add up. The static
 * suspendAlwaysOnTop and restoreAlwaysOnTop calls nest: keep-on-top changes made while suspended
 * take effect only when the last restore runs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A ScreenFrame's saved bounds and its keep-on-top state, as ShortcutWindow and the dialogs use them. */
class ScreenFrameTest {
    /**
     * Three empty rounds let tasks posted by earlier tasks run as well.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void savedBoundsFollowTheOpenFrame() throws Exception {
        ScreenFrame[] f = new ScreenFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            f[0] = new ScreenFrame("Shortcuts", FrameListener2.CANVAS, null);
            f[0].setSavedSize(300, 200);
            f[0].setVisible(true);
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Shortcuts", f[0].getTitle());
            assertEquals(new Dimension(300, 200), f[0].getSize(), "the saved size is applied");
            assertEquals(5, f[0].getIconImages().size(), "window icons of its kind");
            f[0].setSize(420, 260);
        });
        flush();
        // the window system's late report of the resize (at the old place) would undo the move below
        new java.awt.Robot().waitForIdle();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(new Dimension(420, 260), f[0].getSavedBounds().getSize(), "a resize is saved");
            f[0].setSavedLocation(40, 50);
            assertEquals(new Rectangle(40, 50, 420, 260), f[0].getBounds());
            // Changing the returned Rectangle must not change the frame's saved width.
            f[0].getSavedBounds().width = 1;
            assertEquals(420, f[0].getSavedBounds().width, "callers get a copy");
            f[0].dispose();
        });
    }

    @Test
    void coalescedWheelEventsScrollTheirNotchesOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScreenFrame f = new ScreenFrame("w", FrameListener2.VIEWER, null);
            MouseWheelEvent[] notches = new MouseWheelEvent[2];
            for (int i = 0; i < 2; i++)
                notches[i] = new MouseWheelEvent(f, MouseEvent.MOUSE_WHEEL, 0L, 0, 1, 1, 1, 1, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1, 1.0);
            assertEquals(6, ((MouseWheelEvent) f.coalesceEvents(notches[0], notches[1])).getUnitsToScroll());
            f.dispose();
        });
    }

    @Test
    void keepOnTopIsSuspendedAndRestored() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScreenFrame a = new ScreenFrame("a", FrameListener2.VIEWER, null);
            ScreenFrame b = new ScreenFrame("b", FrameListener2.VIEWER, null);
            ScreenFrame c = new ScreenFrame("c", FrameListener2.VIEWER, null);
            a.setKeepOnTop(true);
            b.setKeepOnTop(true);
            assertTrue(a.isAlwaysOnTop());
            ScreenFrame.suspendAlwaysOnTop();
            // Two suspends need two restores, so after the first restore frame a is still not on
            // top.
            ScreenFrame.suspendAlwaysOnTop();
            assertFalse(a.isAlwaysOnTop() || b.isAlwaysOnTop(), "suspended");
            // Changes made during the suspension are recorded and only take effect at the final
            // restore: b stays off and c comes on.
            b.setKeepOnTop(false);
            c.setKeepOnTop(true);
            assertFalse(c.isAlwaysOnTop(), "not on top while suspended");
            ScreenFrame.restoreAlwaysOnTop();
            assertFalse(a.isAlwaysOnTop(), "the outer suspension still holds");
            ScreenFrame.restoreAlwaysOnTop();
            assertTrue(a.isAlwaysOnTop());
            assertFalse(b.isAlwaysOnTop(), "turned off while suspended");
            assertTrue(c.isAlwaysOnTop(), "turned on while suspended");
            a.dispose();
            b.dispose();
            c.dispose();
        });
    }
}
