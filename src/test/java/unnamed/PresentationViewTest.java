/*
 * Reads the cells field of the local target from a stopped debuggee through JDI and puts it on a
 * ScopeViewer canvas in a fresh window. show returns the panel the array's view draws on. click
 * presses the middle of one cell by calling that panel's mouse listeners directly, then returns
 * the text of the first showing JTextArea. flush lets queued event work finish between steps. The
 * debuggee is started once for the class, and each test's window is disposed after it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.StackFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import solsavo.viewer.jgrdi.Value;

/** An array of the stopped program put on the viewer canvas: its presentation view draws the cells and shows the clicked one. */
class PresentationViewTest {
    static Debuggee debuggee;
    private JFrame window;
    private ScopeViewer viewer;

    @BeforeAll
    static void launch() throws Exception {
        debuggee = new Debuggee();
    }

    @AfterAll
    static void end() {
        debuggee.close();
    }

    /**
     * Three empty rounds on the event thread let work queued by earlier events, and the work that
     * it queues in turn, run before the next check.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Walks depth first and also descends into matches, collecting every instance in component
     * order.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type, List<T> found) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container container)
                find(container, type, found);
        }
        return found;
    }

    /**
     * Calls the listeners directly, so no hit testing or focus is involved; each listener gets its
     * own primary-button press.
     */
    private static void press(Component c, int x, int y, int clicks) {
        for (var l : c.getMouseListeners())
            l.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /** Puts the value on a canvas and returns the panel its presentation view draws on. */
    private JPanel show(Value value) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            viewer = new ScopeViewer(null, false, true, false, null);
            window = new JFrame();
            window.add(viewer);
            window.setSize(700, 400);
            window.setVisible(true);
            viewer.addViewer(null, null, value, null, "cells", null, null, null, new Point(10, 30), null);
        });
        flush();
        // The view's panel is picked by its class's simple name; orElseThrow fails the test if no
        // such panel was added.
        return find(viewer, JPanel.class, new ArrayList<>()).stream()
            .filter(p -> p.getClass().getSimpleName().equals("CloseListener")).findFirst().orElseThrow();
    }

    /** Clicks the middle of the cell (of the given number) and returns the sub viewer's text, "" if it is hidden. */
    private String click(JPanel cells, int cell, int count) throws Exception {
        // Assumes a 6 pixel margin on each side: with a preferred width of 312 and 3 cells, each
        // cell is 100 wide and cell 1 is pressed at x = 156.
        int cellWidth = (cells.getPreferredSize().width - 12) / count;
        SwingUtilities.invokeAndWait(() -> press(cells, 6 + cellWidth * cell + cellWidth / 2, cells.getPreferredSize().height / 2, 1));
        flush();
        return find(viewer, JTextArea.class, new ArrayList<>()).stream()
            .filter(Component::isShowing).map(JTextArea::getText).findFirst().orElse("");
    }

    private Value cells() throws Exception {
        // Frame 1 of the debuggee's thread is read for its local target, and then for that
        // object's cells field.
        StackFrame main = new StackFrameInfo(debuggee.thread, 1).getStackFrame();
        Value target = new JdiValue(main.getValue(main.visibleVariableByName("target")));
        return target.getFieldValue(null, target.getType(null).getField("cells"));
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    @Test
    void theArraysCellsAreDrawnInARowAndAClickedCellShowsItsValueBelow() throws Exception {
        JPanel cells = show(cells());
        assertTrue(cells.isShowing() && cells.getWidth() >= cells.getPreferredSize().width);
        assertEquals(List.of("[0] = 4", "[1] = 5", "[2] = 6"), List.of(click(cells, 0, 3), click(cells, 1, 3), click(cells, 2, 3)));
        assertEquals("", click(cells, 4, 3)); // past the cells: nothing selected
    }

    @Test
    void aClickOnTheBoxPastTheSizeLimitClearsTheShownSelection() throws Exception {
        // A new array of the same type with 300 elements, each 0, is made in the debuggee; the
        // clicks count 201 boxes, which are 200 cells and the box after them.
        ArrayReference big = ((ArrayType) ((ArrayReference) cells().getNativeValue()).referenceType()).newInstance(300);
        JPanel cells = show(new JdiValue(big));
        assertEquals("[3] = 0", click(cells, 3, 201));
        assertEquals("", click(cells, 200, 201)); // the "..." box: 200 cells are shown
    }
}
