package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The viewer canvas: viewers and notes put on it, laid out, dragged onto the grid, removed. */
class ScopeViewerTest {
    private JFrame window;
    private ScopeViewer viewer;

    private static void flush() throws Exception {
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    private void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            viewer = new ScopeViewer(null, false, true, false, null);
            window = new JFrame();
            window.add(viewer);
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
        BufferedImage image = new BufferedImage(viewer.desktop.getWidth(), viewer.desktop.getHeight(), BufferedImage.TYPE_INT_RGB);
        ((DrawingDesktopPane) viewer.desktop).paintComponent(image.getGraphics());
        return image;
    }

    /** Pixels of the canvas drawn in the color. */
    private int count(Color color) {
        BufferedImage image = canvas();
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
        return n;
    }

    private static Point contentCorner(ScopeViewer viewer, ScopeFrame frame) {
        JScrollPane pane = ViewerState.getScrollPane(ScopeFrame.getViewHolder(frame));
        return SwingUtilities.convertPoint(pane.getViewport(), 0, 0, viewer.desktop);
    }

    private static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void viewersAreLaidOutAndDraggedOntoTheGrid() throws Exception {
        open();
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
            ScopeFrame.getScopeSettings(frame[0]).setExpression("list.subList(0, 2).toString()", null);
            viewer.refresh();
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(frame[0].getPreferredSize(), frame[0].getSize(), "the frame grows with its content");
            viewer.setGridShown(true);
            Component title = ((BasicInternalFrameUI) frame[0].getUI()).getNorthPane();
            mouse(title, MouseEvent.MOUSE_PRESSED, 10, 2);
            mouse(title, MouseEvent.MOUSE_DRAGGED, 65, 40);
            assertTrue(viewer.overlayShown);
            BufferedImage image = canvas();
            assertNotEquals(image.getRGB(45, 45), image.getRGB(40, 45), "the grid shows while a frame is dragged");
            mouse(title, MouseEvent.MOUSE_RELEASED, 65, 40);
            assertFalse(viewer.overlayShown);
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(new Point(80, 80), contentCorner(viewer, frame[0]), "moved by (55, 38), the content snaps to the nearest grid point");
        });
    }
}
