/*
 * Builds a class graph from the compiled classes under a directory and shows it on a scrollable
 * canvas, with a list dialog toggled from the tool bar. scan runs once from the constructor: it
 * reads each class file into NodeData, makes one figure and layout node per class, fills the list
 * model, then adds edges and places nodes in rows. The canvas clicks, the list menu and
 * openElement all work on the layout's selection.
 */
package unnamed;

import flgl.Layout;
import flgl.graph.DrawingMode;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import solsavo.Colors;

/**
 * The class graph of a directory: each class compiled under it is a node linked to its superclass
 * and interfaces, placed in rows below its supertypes. A list of the classes and their links opens
 * in a dialog beside it; opening an entry there, or clicking a node, selects the node.
 */
class GraphView extends JPanel {
    /** The fill colour of each kind of node (GmlNodeFigure.getKind). */
    static final Background[] backgrounds = {
        new Background(new Color(0xfff3c4)), new Background(new Color(0xd6ecff)),
        new Background(new Color(0xe4e4e4)), new Background(new Color(0xeadcf5)),
        new Background(new Color(0xffe0cc)), new Background(new Color(0xd8f2dc))};
    static final Map<TextAttribute, Object> boldFontProperties =
        Map.of(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
    /**
     * Each argument is one 8-pixel row of the tile, bit x set meaning pixel x is painted; rows 1,
     * 2, 4 … 128 set pixel (y, y), a diagonal, and B runs the other way.
     */
    static final TexturePaint patternA = pattern(1, 2, 4, 8, 16, 32, 64, 128);
    static final TexturePaint patternB = pattern(128, 64, 32, 16, 8, 4, 2, 1);
    /**
     * 255 fills a whole row, so C gives lines on rows 0 and 4; in D, 17 sets pixels 0 and 4 and 68
     * sets 2 and 6, a staggered dot grid.
     */
    static final TexturePaint patternC = pattern(255, 0, 0, 0, 255, 0, 0, 0);
    static final TexturePaint patternD = pattern(17, 0, 68, 0, 17, 0, 68, 0);

    /**
     * MARGIN pads the canvas and each row's start, GAP separates neighbours in a row, ROW is the
     * height of one row.
     */
    private static final int MARGIN = 20, GAP = 20, ROW = 80;

    final NodeFigure.Defaults defaults = new NodeFigure.Defaults();
    final File baseDirectory;
    /** 0x10: bold node labels; 0x40: thick node outlines. */
    int flags;
    /**
     * A depth-0 entry per class, each followed by depth-1 entries for its links.
     */
    final DefaultListModel<ListEntry> model = new DefaultListModel<>();
    final JList<ListEntry> list = new JList<>(model);
    /** The nodes by class name. */
    final Map<String, Node> nodes = new LinkedHashMap<>();
    final Layout layout = new Layout(new Graph());
    /**
     * Used to size figures in scan and to draw and hit-test them; edge ends are scaled by its
     * scaleX alone.
     */
    private final Matrix44 matrix = new Matrix44();
    private final JToggleButton listButton = new JToggleButton("Class list");
    AutoHideDialog dialog;
    private boolean dialogShown;

    final JComponent canvas = new JComponent() {
        @Override
        protected void paintComponent(Graphics g) {
            paintGraph((Graphics2D) g);
        }
    };

    GraphView(File baseDirectory) {
        super(new BorderLayout());
        this.baseDirectory = baseDirectory;
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(listButton);
        listButton.addActionListener(e -> setDialogShown(listButton.isSelected()));
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(canvas), BorderLayout.CENTER);
        list.addMouseListener(new ListClickListener(this));
        // A press clears the selection and then selects every node whose bounds hold the point, so
        // overlapping nodes are selected together and empty canvas leaves none.
        canvas.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                layout.unselectItems();
                for (Node node : nodes.values()) {
                    if (((NodeFigure) node.data).getBounds(matrix).contains(e.getPoint())) {
                        layout.setNodeSelected(node, true);
                    }
                }
                canvas.repaint();
            }
        });
        scan();
    }

    /** Reads the classes under the base directory into nodes, links, edges and list entries. */
    private void scan() {
        // Keyed by dotted class name, so nodes and list entries come in name order; a second file
        // with the same class name replaces the first.
        TreeMap<String, NodeData> classes = new TreeMap<>();
        try (Stream<Path> paths = Files.walk(baseDirectory.toPath())) {
            for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
                File file = it.next().toFile();
                String[] superName = new String[1];
                List<String> supertypes = new ArrayList<>();
                // Any path that yields no class name is skipped, directories and files not ending
                // in .class included.
                String name = file.getName().endsWith(".class")
                    ? ClassInfo.readClassName(file, null, superName, supertypes, false) : null;
                if (name == null) {
                    continue;
                }
                if (superName[0] != null && !superName[0].equals("java/lang/Object")) {
                    supertypes.add(0, superName[0]);
                }
                NodeData data = new NodeData();
                // Names and links both turn slashes into dots, so link values match the keys of
                // nodes: a/b/C becomes a.b.C.
                data.className = name.replace('/', '.');
                data.target = new RelativeFile(file, baseDirectory);
                data.targetTime = file.lastModified();
                data.flags = ClassInfo.readAccessFlags(file);
                data.links = new ArrayList<>();
                for (String type : supertypes) {
                    data.links.add(new GraphElement(this, type.replace('/', '.')));
                }
                classes.put(data.className, data);
            }
        } catch (IOException | UncheckedIOException e) {
            // an unreadable directory gives the classes read so far
        }
        // Only there to give scaleBounds a Graphics2D before the canvas is shown; disposed once
        // every figure is sized.
        Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        for (NodeData data : classes.values()) {
            GmlNodeFigure figure = new GmlNodeFigure(this);
            GmlNodeFigure.setData(figure, data);
            data.figure = figure;
            figure.applyData(data);
            figure.scaleBounds(matrix, measure);
            Node node = new Node(figure.center);
            node.data = figure;
            layout.addNode(node);
            nodes.put(data.className, node);
            model.addElement(new ListEntry(0, new GraphElement(this, data.className)));
            for (GraphElement link : data.links) {
                model.addElement(new ListEntry(1, link));
            }
        }
        measure.dispose();
        Map<Node, Integer> rows = new HashMap<>();
        List<Double> rowEnds = new ArrayList<>();
        double width = 0;
        // Edges go only to links naming a class in the graph; a supertype outside the directory
        // still has its list entry.
        for (Node node : nodes.values()) {
            for (GraphElement link : GmlNodeFigure.getData((GmlNodeFigure) node.data).links) {
                if (!GraphElement.isHidden(link)) {
                    layout.addEdge(new Edge(node, link.getNode()));
                }
            }
            // A row's end starts at MARGIN; a centre is the end plus half the width, then the end
            // moves on by width plus GAP. Widths 60 and 40 in row 0 give centres 50 and 120 and an
            // end of 160; row 1 has y 20 + 80 + 40 = 140.
            int row = row(node, rows);
            while (rowEnds.size() <= row) {
                rowEnds.add((double) MARGIN);
            }
            NodeFigure figure = (NodeFigure) node.data;
            figure.center.x = rowEnds.get(row) + figure.getWidth() / 2;
            figure.center.y = MARGIN + ROW * row + ROW / 2;
            rowEnds.set(row, rowEnds.get(row) + figure.getWidth() + GAP);
            width = Math.max(width, rowEnds.get(row));
        }
        // The widest row end already holds a trailing GAP; with no classes the size is 20 by 40.
        canvas.setPreferredSize(new Dimension((int) width + MARGIN, 2 * MARGIN + ROW * rowEnds.size()));
    }

    /** The row of a node: one below the lowest of its supertypes in the graph, 0 for none. */
    private static int row(Node node, Map<Node, Integer> rows) {
        // Memoised in rows, so each node's row is worked out once. With A in row 0, B extends A is
        // row 1, and C extending B and implementing A is max(2, 1) = 2.
        Integer row = rows.get(node);
        if (row == null) {
            row = 0;
            for (GraphElement link : GmlNodeFigure.getData((GmlNodeFigure) node.data).links) {
                if (!GraphElement.isHidden(link)) {
                    row = Math.max(row, row(link.getNode(), rows) + 1);
                }
            }
            rows.put(node, row);
        }
        return row;
    }

    private void paintGraph(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getStyle(DrawingMode.SCREEN).getColor(Colors.FG));
        // Edges are drawn first so the figures cover their ends.
        double s = matrix.scaleX;
        for (Iterator<Edge> it = layout.getGraph().getEdges(); it.hasNext();) {
            Edge edge = it.next();
            DPoint3 a = edge.getTail().getPosition(), b = edge.getHead().getPosition();
            g.draw(new Line2D.Double(a.x * s, a.y * s, b.x * s, b.y * s));
        }
        for (Node node : nodes.values()) {
            NodeFigure figure = (NodeFigure) node.data;
            figure.draw(g, matrix, DrawingMode.SCREEN);
            if (layout.isSelected(node)) {
                Rectangle2D box = figure.getBounds(matrix);
                // The outline stands 3 pixels outside the figure's bounds, in the list's selection
                // colour.
                g.setColor(list.getSelectionBackground());
                g.draw(new Rectangle2D.Double(box.getX() - 3, box.getY() - 3, box.getWidth() + 6, box.getHeight() + 6));
            }
        }
    }

    /** Shows or hides the dialog with the class list, and keeps the list button in step. */
    void setDialogShown(boolean shown) {
        // setSelected on the button fires no action event, so keeping it in step does not call
        // back here.
        if (shown == dialogShown) {
            return;
        }
        dialogShown = shown;
        listButton.setSelected(shown);
        if (dialog == null) {
            dialog = new AutoHideDialog(this, SwingUtilities.getWindowAncestor(this));
            dialog.setTitle("Classes");
            dialog.add(new JScrollPane(list));
            dialog.pack();
            dialog.setLocationRelativeTo(this);
        }
        dialog.setVisible(shown);
    }

    /** Opens the popup menu of the list entry at (x, y): show it, or show one of its links. */
    static void handleClick(GraphView graph, int x, int y) {
        // locationToIndex gives the nearest entry, or -1 only when the list is empty.
        int index = graph.list.locationToIndex(new Point(x, y));
        if (index < 0) {
            return;
        }
        graph.list.setSelectedIndex(index);
        ListEntry entry = graph.model.getElementAt(index);
        GraphElement element = ListEntry.getElement(entry);
        List<String> links = new ArrayList<>();
        // Only a class entry with a node offers its links; a link entry or a class outside the
        // graph gets just Show.
        if (ListEntry.getDepth(entry) == 0 && !GraphElement.isHidden(element)) {
            for (GraphElement link : GmlNodeFigure.getData((GmlNodeFigure) element.getNode().data).links) {
                links.add(link.getValue());
            }
        }
        JMenuItem show = new ActionMenuItem("Show");
        // Show opens the clicked element; any other item's action command is taken as a class
        // name.
        new ListMenu(new Object[] {show}, links.toArray(), e -> openElement(graph,
            e.getSource() == show ? element : new GraphElement(graph, e.getActionCommand())))
            .show(graph.list, x, y);
    }

    /** Selects the element's node and scrolls it into view; an element without a node is left. */
    static void openElement(GraphView graph, GraphElement element) {
        Node node = element.getNode();
        // A link to a class outside the graph has no node, so nothing changes.
        if (node == null) {
            return;
        }
        graph.layout.unselectItems();
        graph.layout.setNodeSelected(node, true);
        Rectangle box = ((NodeFigure) node.data).getBounds(graph.matrix).getBounds();
        // Grown so the node scrolls in with MARGIN of room around it.
        box.grow(MARGIN, MARGIN);
        graph.canvas.scrollRectToVisible(box);
        graph.canvas.repaint();
    }

    /** The appearance the graph is drawn with. */
    static AppSettings2 getStyle(DrawingMode mode) {
        // Every mode gets the same settings instance; the mode is not read.
        return AppSettings2.getInstance();
    }

    /**
     * A new ARGB image starts fully transparent, so only set bits are coloured in the repeating
     * 8×8 tile.
     */
    private static TexturePaint pattern(int... rows) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                if ((rows[y] >> x & 1) != 0) {
                    image.setRGB(x, y, 0x60000000);
                }
            }
        }
        return new TexturePaint(image, new Rectangle(8, 8));
    }

    /** A node fill colour, darkened on a dark theme. */
    static final class Background {
        private final Color color;

        Background(Color color) {
            this.color = color;
        }

        Color getColor(DrawingMode mode) {
            // The theme is checked on each call, so a theme change shows on the next paint.
            return getStyle(mode).isDark() ? color.darker() : color;
        }
    }
}
