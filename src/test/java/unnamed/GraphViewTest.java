/*
 * Compiles small Java sources into a temporary folder with the system compiler and builds a
 * GraphView on that folder. The first test drives the view in a shown frame on the event thread:
 * it reads the model rows, counts the graph edges and node kinds, opens the list dialog with a
 * toggle button, double-clicks list rows, uses a right-click popup, clicks the canvas and closes
 * the dialog. Most assertions compare the name that selected reads from the single selected node.
 * The other two tests build figures without a window and compare their measured heights and
 * widths.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import flgl.graph.Node;
import flgl.util.Matrix44;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The class graph of compiled classes, driven under Xvfb through its list, popup menu, canvas and dialog. */
class GraphViewTest {
    /**
     * Collects only components that are showing, so hidden popups and panels are not returned; it
     * still descends into containers that are not showing.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing())
                found.add((T) c);
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /**
     * Dispatches a press, a release and a click at one point, straight to the component and in
     * that order, with the given click count and button; the popup-trigger flag is false on all
     * three.
     */
    private static void click(Component c, Point p, int count, int button) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, p.x, p.y, count, false, button));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, count, false, button));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, count, false, button));
    }

    private static String selected(GraphView view) {
        Node[] nodes = view.layout.getSelectedNodes();
        // Gives null unless exactly one node is selected, so asserting a name also proves that
        // exactly one node is selected.
        return nodes.length == 1 ? GmlNodeFigure.getData((GmlNodeFigure) nodes[0].data).className : null;
    }

    /** A graph of four classes: list rows, edges, node kinds; open, popup links, canvas click, list dialog. */
    @Test
    void showsClassesAndActsOnTheirNodes(@TempDir Path dir) throws Exception {
        Path src = Files.writeString(dir.resolve("Shapes.java"), "package p; interface Shape {}"
                + " abstract class Base implements Shape {} class Circle extends Base {}"
                + " class Square extends Base implements Comparable<Square> { public int compareTo(Square s) { return 0; } }");
        // The compiler's run returns 0 on success, and the class files land in dir, which
        // GraphView reads.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString()));
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            GraphView view = new GraphView(dir.toFile());
            frame.add(view);
            frame.setBounds(40, 30, 600, 400);
            frame.setVisible(true);
            try {
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < view.model.size(); i++)
                    rows.add(view.model.get(i).toString());
                // Class rows come in name order (Base, Circle, Shape, Square), each followed by an
                // indented row for every supertype it declares: Square lists both Base and
                // Comparable.
                assertEquals(List.of("p.Base", "    p.Shape", "p.Circle", "    p.Base", "p.Shape", "p.Square",
                        "    p.Base", "    java.lang.Comparable"), rows);
                int edges = 0;
                for (var it = view.layout.getGraph().getEdges(); it.hasNext(); it.next())
                    edges++;
                // The three edges are Base to Shape, Circle to Base and Square to Base; Comparable
                // is a row but, as a later step shows, not a node that can be shown.
                assertEquals(3, edges);
                assertEquals(1, GmlNodeFigure.getKind((GmlNodeFigure) view.nodes.get("p.Shape").data), "interface");
                assertEquals(0, GmlNodeFigure.getKind((GmlNodeFigure) view.nodes.get("p.Circle").data), "class");

                JToggleButton listButton = find(view, JToggleButton.class).get(0);
                listButton.doClick();
                assertTrue(view.dialog.isShowing());
                // Row 2 is the p.Circle class row and row 3 is its indented p.Base link row.
                Point circleRow = view.list.indexToLocation(2), linkRow = view.list.indexToLocation(3);
                click(view.list, circleRow, 2, MouseEvent.BUTTON1);
                assertEquals("p.Circle", selected(view));
                click(view.list, linkRow, 2, MouseEvent.BUTTON1);
                assertEquals("p.Circle", selected(view), "a link row does not open on a double click");

                // A single right click on row 5, the p.Square row, opens the popup menu.
                click(view.list, view.list.indexToLocation(5), 1, MouseEvent.BUTTON3);
                List<JMenuItem> items = new ArrayList<>();
                for (Window w : Window.getWindows())
                    for (ListMenu menu : find(w, ListMenu.class))
                        items.addAll(find(menu, JMenuItem.class));
                assertEquals(List.of("Show", "p.Base", "java.lang.Comparable"), items.stream().map(JMenuItem::getText).toList());
                // Items follow the menu's order: index 1 is p.Base, index 2 is
                // java.lang.Comparable and index 0 is Show, which selects the row's own class,
                // p.Square.
                items.get(1).doClick();
                assertEquals("p.Base", selected(view));
                items.get(2).doClick();
                assertEquals("p.Base", selected(view), "a class outside the graph cannot be shown");
                items.get(0).doClick();
                assertEquals("p.Square", selected(view));

                // The click point is the centre of the Shape figure's bounds as computed with a
                // fresh Matrix44.
                Rectangle shape = ((NodeFigure) view.nodes.get("p.Shape").data).getBounds(new Matrix44()).getBounds();
                click(view.canvas, new Point((int) shape.getCenterX(), (int) shape.getCenterY()), 1, MouseEvent.BUTTON1);
                assertEquals("p.Shape", selected(view));

                // Sends the window-closing event that closing the dialog by its window controls
                // would send, instead of calling setVisible.
                view.dialog.dispatchEvent(new WindowEvent(view.dialog, WindowEvent.WINDOW_CLOSING));
                assertFalse(view.dialog.isVisible());
                assertFalse(listButton.isSelected(), "closing the dialog releases the list button");
                listButton.doClick();
                assertTrue(view.dialog.isShowing());
            } finally {
                // The null check covers a failure that happens before the list button has created
                // the dialog.
                if (view.dialog != null)
                    view.dialog.dispose();
                frame.dispose();
            }
        });
    }

    /** A class in a package shows its simple name over its package: two lines, where one without a package has one. */
    @Test
    void aPackagedClassShowsItsPackageOnASecondLine(@TempDir Path dir) throws Exception {
        Path src = Files.writeString(dir.resolve("Top.java"), "class Top {}");
        Path circle = Files.writeString(dir.resolve("Circle.java"), "package p; class Circle {}");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString(), circle.toString()));
        GraphView view = new GraphView(dir.toFile());
        Matrix44 m = new Matrix44();
        // Both heights are measured with the same fresh matrix; Top has no package, so its label
        // is the shorter one.
        double top = ((NodeFigure) view.nodes.get("Top").data).getBounds(m).getHeight();
        assertTrue(((NodeFigure) view.nodes.get("p.Circle").data).getBounds(m).getHeight() > top);
    }

    /** A node as wide as a multiple of twice its font size keeps that width (it was widened by one more step). */
    @Test
    void nodeWidthRoundsUpToTheNextMultipleOnly(@TempDir Path dir) {
        GraphView view = new GraphView(dir.toFile());
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        Matrix44 m = new Matrix44();
        // A plain NodeFigure measures each candidate label and gives the width a GmlNodeFigure
        // must keep.
        NodeFigure plain = new NodeFigure(1, view.defaults);
        for (int n = 1; n < 60; n++) {
            for (int k = 0; k < 8; k++) {
                String label = "m".repeat(n) + "i".repeat(k);
                plain.setLabel(label);
                plain.scaleBounds(m, g);
                double measured = plain.getWidth();
                // Tries labels of n m's followed by k i's until the plain width is at least 80 and
                // a multiple of 32; one more i must then push the Gml figure exactly 32 wider.
                if (measured >= 80 && measured % 32 == 0) {
                    GmlNodeFigure figure = new GmlNodeFigure(view);
                    figure.setLabel(label);
                    figure.scaleBounds(m, g);
                    assertEquals(measured, figure.getWidth());
                    figure.setLabel(label + "i");
                    figure.scaleBounds(m, g);
                    assertEquals(measured + 32, figure.getWidth(), "a wider label rounds up to the next multiple");
                    // Returns after the first label that fits, so only one width is checked.
                    return;
                }
            }
        }
        // Reached only if no label of 1 to 59 m's and 0 to 7 i's measured such a width.
        fail("no label measured a multiple of 32");
    }
}
