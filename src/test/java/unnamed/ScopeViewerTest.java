/*
 * Drives a ScopeViewer inside a real JFrame, doing all work on the Swing event thread. Each test
 * calls open() to build the canvas, then adds viewers and notes. It sends synthetic mouse events
 * to title bars, note labels and resize grips, and reads back the content corners, frame sizes and
 * canvas pixels. flush() runs between steps so that layout and repaint work queued by one step is
 * done before the next assertions. close() disposes the window after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The viewer canvas: viewers and notes put on it, laid out, dragged onto the grid, removed. */
class ScopeViewerTest {
    /**
     * Created in open() and disposed by close() after every test.
     */
    private JFrame window;
    private ScopeViewer viewer;

    /**
     * Three empty rounds on the event queue let tasks that earlier tasks post while running get
     * their turn too; a single round would only run what was queued before it.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    private void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            viewer = new ScopeViewer(null, false, true, false, null);
            window = new JFrame();
            window.add(viewer);
            // 500 by 400 leaves room for every drop point the tests use, up to (200, 200).
            window.setSize(500, 400);
            window.setVisible(true);
        });
        flush();
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    /** The canvas's own drawing, without its frames. */
    private BufferedImage canvas() {
        // paintComponent is called directly on an off-screen image the size of the desktop. The
        // image therefore holds the canvas's own background, grid and message, and no child
        // frames, because JComponent paints children separately.
        BufferedImage image = new BufferedImage(viewer.desktop.getWidth(), viewer.desktop.getHeight(), BufferedImage.TYPE_INT_RGB);
        ((DrawingDesktopPane) viewer.desktop).paintComponent(image.getGraphics());
        return image;
    }

    /** Pixels of the canvas drawn in the color. */
    private int count(Color color) {
        BufferedImage image = canvas();
        // Only exact RGB matches are counted, so callers compare the count with zero rather than
        // with an expected number.
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
        return n;
    }

    private static Point contentCorner(ScopeViewer viewer, ScopeFrame frame) {
        // The corner is taken from the viewport of the frame's scroll pane and converted to
        // desktop coordinates. Positions are thus checked for the content, not for the frame's
        // border or title.
        JScrollPane pane = ViewerState.getScrollPane(ScopeFrame.getViewHolder(frame));
        return SwingUtilities.convertPoint(pane.getViewport(), 0, 0, viewer.desktop);
    }

    private static void mouse(Component c, int id, int x, int y) {
        // Events are dispatched synchronously with button 1 down and a click count of 1, without
        // passing through the native window system.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void viewersAreLaidOutAndDraggedOntoTheGrid() throws Exception {
        open();
        // A one-element array lets the lambdas on the event thread hand the frame to later steps.
        ScopeFrame[] frame = new ScopeFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(count(viewer.messageColor) > 0, "an empty canvas shows its message");
            viewer.addViewer(null, null, null, null, "list.size()", null, null, null, new Point(30, 40), null);
            frame[0] = (ScopeFrame) viewer.desktop.getAllFrames()[0];
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            assertNull(viewer.message);
            assertEquals(0, count(viewer.messageColor), "no message over viewers");
            assertEquals(new Point(30, 40), contentCorner(viewer, frame[0]), "the content stands at the drop point");
            assertEquals(frame[0].getPreferredSize(), frame[0].getSize(), "the frame fits its content");
            assertEquals("list.size()", ScopeFrame.getTitleLabel(frame[0]).getText());
            assertSame(ScopeFrame.getScopeSettings(frame[0]), viewer.selected, "the new viewer is selected");
            // A longer expression followed by refresh makes the content larger, so the next step
            // checks that the frame resized to its new preferred size.
            ScopeFrame.getScopeSettings(frame[0]).setExpression("list.subList(0, 2).toString()", null);
            viewer.refresh();
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(frame[0].getPreferredSize(), frame[0].getSize(), "the frame grows with its content");
            viewer.setGridShown(true);
            Component title = ((BasicInternalFrameUI) frame[0].getUI()).getNorthPane();
            // Pressing at (10, 2) and dragging to (65, 40) moves the frame by (55, 38). The
            // content corner goes from (30, 40) to (85, 78), and the release should settle it on
            // (80, 80).
            mouse(title, MouseEvent.MOUSE_PRESSED, 10, 2);
            mouse(title, MouseEvent.MOUSE_DRAGGED, 65, 40);
            assertTrue(viewer.overlayShown);
            BufferedImage image = canvas();
            // Two background pixels five apart differ only while the grid is painted over the
            // canvas.
            assertNotEquals(image.getRGB(45, 45), image.getRGB(40, 45), "the grid shows while a frame is dragged");
            mouse(title, MouseEvent.MOUSE_RELEASED, 65, 40);
            assertFalse(viewer.overlayShown);
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(new Point(80, 80), contentCorner(viewer, frame[0]), "moved by (55, 38), the content snaps to the nearest grid point");
        });
    }

    /** Whether a shown dialog has a text field holding the text. */
    private static boolean editorShows(String text) {
        // Every window is searched for a visible JDialog whose component tree holds a JTextField
        // with exactly this text.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog d && d.isVisible() && holds(d.getContentPane(), text))
                return true;
        return false;
    }

    private static boolean holds(Container c, String text) {
        for (Component child : c.getComponents())
            if (child instanceof JTextField f ? text.equals(f.getText()) : child instanceof Container k && holds(k, text))
                return true;
        return false;
    }

    @Test
    void notesOpenTheirEditorAndLeaveWithTheSelection() throws Exception {
        open();
        NoteWindow[] note = new NoteWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            viewer.addViewer(null, null, null, null, "x", null, null, null, new Point(200, 40), null);
            note[0] = viewer.addKeyViewer(new Point(100, 200), "remember", false, true);
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            JLabel label = NoteWindow.getLabel(note[0]);
            assertEquals(new Point(100, 200), SwingUtilities.convertPoint(label, 0, 0, viewer.desktop));
            assertTrue(NoteWindow.getFrame(note[0]).isSelected(), "a new note is selected");
            // A MOUSE_CLICKED event with a click count of 2 at (5, 5) stands for a double click.
            label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(editorShows("remember"), "a double click opens the note's editor");
            NoteWindow.getEditor(note[0]).close();
            // The note was selected last, so deleteSelection removes only the note and leaves the
            // viewer frame.
            viewer.deleteSelection();
            assertEquals(List.of(), viewer.notes);
            assertEquals(1, viewer.desktop.getAllFrames().length, "the viewer stays");
            assertNull(viewer.message);
            // deleteAll must remove the frames together with their title components, empty
            // viewerStates and bring the message back.
            viewer.deleteAll();
            assertEquals(0, viewer.desktop.getComponentCount(), "frames leave with their titles");
            assertEquals(Map.of(), viewer.viewerStates);
            assertNotNull(viewer.message, "the empty canvas shows its message again");
        });
    }

    @Test
    void aViewerKeepsClearOfTheEdgeAndTheSizeItsGripGives() throws Exception {
        open();
        ScopeFrame[] frame = new ScopeFrame[1];
        Dimension[] size = new Dimension[1];
        SwingUtilities.invokeAndWait(() -> {
            viewer.addViewer(null, null, null, null, "x", null, null, null, new Point(0, 0), null);
            frame[0] = (ScopeFrame) viewer.desktop.getAllFrames()[0];
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            // A frame dropped at (0, 0) keeps its title bar at the top edge, where it stays
            // visible.
            assertEquals(0, frame[0].getY(), "selected, the frame shows its title bar");
            // Adding a second viewer relays the first, whose content must now sit at (5, 2)
            // instead of at the drop point.
            viewer.addViewer(null, null, null, null, "y", null, null, null, new Point(200, 100), null);
            assertEquals(new Point(5, 2), contentCorner(viewer, frame[0]), "dropped on the corner, the content keeps clear of the edge");
            size[0] = frame[0].getSize();
            ResizeGrip grip = ScopeFrame.getGrip(frame[0]);
            // The grip is dragged by (40, 20), and after refresh the frame must still be exactly
            // that much larger.
            mouse(grip, MouseEvent.MOUSE_PRESSED, 4, 4);
            mouse(grip, MouseEvent.MOUSE_DRAGGED, 44, 24);
            mouse(grip, MouseEvent.MOUSE_RELEASED, 44, 24);
            viewer.refresh();
        });
        flush();
        SwingUtilities.invokeAndWait(() -> assertEquals(new Dimension(size[0].width + 40, size[0].height + 20), frame[0].getSize(),
                "the grip's size outlasts a new layout"));
    }
}
