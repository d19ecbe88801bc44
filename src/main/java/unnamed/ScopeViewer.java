package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import solsavo.viewer.Anchor;
import solsavo.viewer.OnOffBorder;
import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * The viewer canvas: a desktop on which viewers of values and expressions (ScopeFrame) and notes
 * (DropdownFrame) stand. Frames fit their content unless their size is locked, keep clear of the
 * canvas's top left edge, and snap to the grid while they are dragged with the grid switched on;
 * the grid then shows as an overlay. An empty canvas shows a message.
 */
public class ScopeViewer extends JPanel {
    static final Color OVERLAY_COLOR = new Color(0, 0, 255, 40);
    /** Saved viewer sizes, the most recent first. */
    static final Comparator<LayoutState> ORDER = (a, b) -> Integer.compare(LayoutState.getIndex(b), LayoutState.getIndex(a));
    static boolean suppressEvents;
    static boolean inNoteCommand;
    private static final String EMPTY_MESSAGE = "Drop values or expressions here";

    /** Copies a viewer off the canvas. */
    interface SelectionHandler {
        void handleSelection(ScopeFrame frame);
    }

    /** The source of viewers to paste. */
    interface Inspector {
        boolean isAvailable();
    }

    /** Paints over the canvas, under its frames. */
    interface Overlay {
        void paint(Graphics g, int width, int height);
    }

    /** Brings a place of the canvas into view. */
    class Adjuster {
        void adjust(Point p, int width, int height) {
            desktop.scrollRectToVisible(new Rectangle(p.x, p.y, Math.max(1, width), Math.max(1, height)));
        }
    }

    final JDesktopPane desktop;
    final Map<AppCore, ViewerState> viewerStates = new HashMap<>();
    /** The session each viewer's evaluation waits in: a viewer has one waiting at most. */
    private final Map<AppCore, DebugSession> waiting = new ConcurrentHashMap<>();
    final List<NoteWindow> notes = new ArrayList<>();
    final ScopeView scopeView;
    final boolean scrollable;
    final boolean pinnable;
    private final boolean detached;
    ViewerActions activeViewer;
    AppCore selected;
    GridSettings grid = new GridSettings(0, 20, 0, 20);
    boolean gridEnabled;
    final Overlay overlay = (g, width, height) -> grid.paintGrid(g, width, height);
    boolean overlayShown;
    boolean suppressLayout;
    boolean defaultLayout;
    String message;
    /** The long form of the message, shown instead of it on request (MessagePanel). */
    String alternateMessage;
    Color messageColor = Color.GRAY;
    Color activeColor = new Color(51, 102, 204);
    Color inactiveColor = Color.GRAY;
    String infoMessage;
    String titlePrefix = "";
    boolean showClassPrefix;
    SelectionHandler selectionHandler;
    Inspector inspector;
    Color noteForeground = Color.BLACK;
    Border noteBorder = BorderFactory.createLineBorder(Color.GRAY);
    boolean adjustEnabled = true;
    final Adjuster adjuster = new Adjuster();
    /** Reads the scope fields of the expression dialog. */
    final ScopeFormat scopeFormat = new ScopeFormat();
    private boolean flattened;
    private boolean wordWrap;
    private boolean canvasOption;
    private final JPopupMenu canvasMenu = new JPopupMenu();
    private Point noteLocation;

    /**
     * @param scrollable whether viewers scroll their content (else it shows whole)
     * @param pinnable whether viewer frames have their menu and scroll bars
     * @param detached whether the canvas belongs to one value's window (it then shows no hint)
     */
    public ScopeViewer(ViewerActions actions, boolean scrollable, boolean pinnable, boolean detached, ScopeView scopeView) {
        super(new BorderLayout());
        this.activeViewer = actions;
        this.scrollable = scrollable;
        this.pinnable = pinnable;
        this.detached = detached;
        this.scopeView = scopeView;
        desktop = new DrawingDesktopPane(this);
        desktop.setDesktopManager(new GridDesktopManager());
        add(new JScrollPane(desktop), BorderLayout.CENTER);
        JMenuItem noteItem = new JMenuItem("New note...");
        noteItem.addActionListener(e -> new NoteEditDialog(this, null).show(this));
        canvasMenu.add(noteItem);
        JMenuItem expressionItem = new JMenuItem("New expression viewer...");
        expressionItem.addActionListener(e -> new ExpressionDialog(this, null).setExpression(this));
        canvasMenu.add(expressionItem);
        desktop.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
        updateMessage();
    }

    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            noteLocation = e.getPoint();
            canvasMenu.show(desktop, e.getX(), e.getY());
        }
    }

    /** Snaps dragged frames to the grid and shows the grid while they move. */
    private class GridDesktopManager extends DefaultDesktopManager {
        @Override
        public void beginDraggingFrame(JComponent f) {
            super.beginDraggingFrame(f);
            overlayShown = gridEnabled;
            desktop.repaint();
        }

        @Override
        public void dragFrame(JComponent f, int x, int y) {
            if (f instanceof AnchoredFrame frame && frame.getDockTarget() != null) {
                Insets insets = frame.computeInsets();
                Point p = new Point(x, y);
                frame.getDockTarget().snapPoint(p, -insets.left, -insets.top);
                x = p.x;
                y = p.y;
            }
            super.dragFrame(f, x, y);
        }

        @Override
        public void endDraggingFrame(JComponent f) {
            super.endDraggingFrame(f);
            overlayShown = false;
            desktop.repaint();
        }

        @Override
        public void beginResizingFrame(JComponent f, int direction) {
            if (f instanceof ScopeFrame frame) {
                ViewerState.setLocked(ScopeFrame.getViewHolder(frame), true);
            }
            super.beginResizingFrame(f, direction);
        }
    }

    /** Puts a viewer of the value or expression on the canvas, its content's top left at the location. */
    public void addViewer(ViewerActions actions, DebugItem item, Value value, Type type, String expression, String name, Scope scope, String qualifier, Point location, Document document) {
        if (name == null && item != null) {
            name = item.getSignature();
        }
        AppCore core = new AppCore(actions, value, type, expression, name, scope, qualifier);
        ViewerState state = new ViewerState(null);
        JLabel content = new JLabel(core.getTitle());
        JScrollPane scrollPane = new JScrollPane(content);
        OnOffBorder border = new OnOffBorder();
        border.setBorder(scrollPane.getBorder());
        scrollPane.setBorder(border);
        ViewerState.setContent(state, content);
        ViewerState.setScrollPane(state, scrollPane);
        ViewerState.setBorder(state, border);
        ViewerState.setLeftPanel(state, new ViewPanel());
        ViewerState.setRightPanel(state, new ViewPanel());
        ViewerState.setLabel(state, core.getTitle());
        viewerStates.put(core, state);
        ScopeFrame frame = new ScopeFrame(this, core, state);
        ViewerState.setViewer(state, frame);
        frame.getContentPane().add(ViewerState.getLeftPanel(state), BorderLayout.WEST);
        frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
        frame.getContentPane().add(ViewerState.getRightPanel(state), BorderLayout.EAST);
        if (value != null) {
            showValue(state, actions, value, expression, ExpressionNode.textOf((com.sun.jdi.Value) value.getNativeValue()));
        }
        ScopeFrame.updateScrollPolicy(frame, false, true);
        frame.updateTitle();
        place(frame, location);
        if (value == null) {
            evaluate(core, state, actions);
        }
    }

    /**
     * Has the session evaluate the viewer's expression in the viewer's scope, once the program is
     * stopped there, and shows the value in the viewer, or why it has none.
     */
    private void evaluate(AppCore core, ViewerState state, ViewerActions actions) {
        if (core.getExpression() == null || !(actions instanceof DebugSession session)
                || waiting.put(core, session) == session) {
            return;
        }
        session.runTask(context -> {
            try {
                Value value = context == null ? null : core.evaluate(context);
                if (value != null) {
                    waiting.remove(core);
                    String text = ExpressionNode.textOf((com.sun.jdi.Value) value.getNativeValue());
                    SwingUtilities.invokeLater(() -> {
                        showValue(state, actions, value, core.getExpression(), text);
                        refreshLayout();
                    });
                }
                return value != null;
            } catch (ViewerException e) {
                waiting.remove(core);
                SwingUtilities.invokeLater(() -> {
                    showValue(state, actions, null, null, e.getMessage());
                    refreshLayout();
                });
                return true;
            }
        });
    }

    /** Shows the value in the viewer: as its presentation view where it has one, else as the text. */
    private void showValue(ViewerState state, ViewerActions actions, Value value, String expression, String text) {
        JScrollPane scrollPane = ViewerState.getScrollPane(state);
        PresentationHost host = PresentationHost.open(actions, value, expression, scrollPane);
        if (host != null) {
            ViewerState.setContent(state, (JComponent) scrollPane.getViewport().getView());
            host.attach(ViewerState.getViewer(state));
        } else {
            ((JLabel) ViewerState.getContent(state)).setText(text);
        }
    }

    /** Puts a note with the text on the canvas, its label's top left at the location. */
    NoteWindow addKeyViewer(Point location, String text, boolean sticky, boolean raise) {
        NoteWindow note = new NoteWindow(this, location, sticky, text, raise);
        updateMessage();
        return note;
    }

    private void place(AnchoredFrame frame, Point location) {
        frame.pack();
        desktop.add(frame);
        frame.validate();
        Insets insets = frame.computeInsets();
        frame.setAnchorBounds(location.x - insets.left, location.y - insets.top, frame.getWidth(), frame.getHeight());
        frame.setVisible(true);
        updateMessage();
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            // stays unselected
        }
    }

    /** Runs a note's menu command: the note leaves the canvas. */
    static void runNoteCommand(ScopeViewer viewer, NoteWindow note) {
        viewer.removeFrame(NoteWindow.getFrame(note));
    }

    private void removeFrame(AnchoredFrame frame) {
        notes.removeIf(note -> NoteWindow.getFrame(note) == frame);
        frame.dispose();
        updateMessage();
        relayoutAll();
    }

    private void updateMessage() {
        message = detached || desktop.getAllFrames().length > 0 ? null : EMPTY_MESSAGE;
        desktop.repaint();
    }

    /** Sizes every frame to its content (unless its size is locked) and keeps it clear of the edge. */
    void layoutFrames() {
        boolean suppressed = suppressLayout;
        suppressLayout = true;
        try {
            for (JInternalFrame f : desktop.getAllFrames()) {
                if (!(f instanceof AnchoredFrame frame)) {
                    continue;
                }
                if (!defaultLayout) {
                    Dimension size = isLocked(frame) ? frame.getSize() : frame.getPreferredSize();
                    Anchor.TOP_LEFT.place(frame, frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(), size.width, size.height);
                }
                frame.onReset();
            }
        } finally {
            suppressLayout = suppressed;
        }
    }

    private static boolean isLocked(AnchoredFrame frame) {
        return frame instanceof ScopeFrame scopeFrame && ViewerState.isLocked(ScopeFrame.getViewHolder(scopeFrame));
    }

    void relayoutAll() {
        desktop.revalidate();
        desktop.repaint();
    }

    /** Shows every viewer's expression anew, evaluates it again, and lays the canvas out again. */
    public void refresh() {
        for (Map.Entry<AppCore, ViewerState> entry : viewerStates.entrySet()) {
            if (ViewerState.getContent(entry.getValue()) instanceof JLabel content) {
                content.setText(entry.getKey().getTitle());
                evaluate(entry.getKey(), entry.getValue(), activeViewer);
            }
            if (ViewerState.getViewer(entry.getValue()) != null) {
                ViewerState.getViewer(entry.getValue()).updateTitle();
            }
        }
        relayoutAll();
    }

    /** @return the title as one line */
    static String formatTitle(String title) {
        return title == null ? "" : title.trim().replaceAll("\\s+", " ");
    }

    /** @return the text a dialog's title names a viewer's subject by */
    static String describe(Object subject) {
        return subject == null ? "" : formatTitle(subject.toString());
    }

    void applyScopeTest(String id, AppCore core) {
        core.setScopeTest(EnumHelper.findById(ScopeTest.class, id, ScopeTest.getDefault()));
        refresh();
    }

    /** Opens the viewer's expression dialog: its expression and scope can be changed there. */
    void editScope(ScopeFrame frame) {
        new ExpressionDialog(this, ScopeFrame.getScopeSettings(frame)).setExpression(frame);
    }

    /** Shows the scope the viewer's expression is evaluated in. */
    void openScope(AppCore core) {
        Scope scope = core.getScope();
        if (activeViewer != null) {
            activeViewer.showMessage(describe(core.getSubject()), scope == null ? "Every scope"
                : String.join("\n", scope.getTextDescription()), this);
        }
    }

    /** Fixes the viewer to the session's current scope: its expression is evaluated only there. */
    void assertState(AppCore core) {
        Scope scope = activeViewer == null ? null : activeViewer.getScope();
        if (scope != null) {
            core.setExpression(core.getExpression(), scope);
            refresh();
        }
    }

    /** The viewer's expression is evaluated in every scope from now on. */
    void clearScope(AppCore core) {
        core.setExpression(core.getExpression(), null);
        refresh();
    }

    void deselect() {
        selected = null;
    }

    Point getNoteLocation() {
        if (noteLocation != null) {
            return noteLocation;
        }
        Rectangle visible = desktop.getVisibleRect();
        return new Point(visible.x + 10, visible.y + 10);
    }

    public void closePopups() {
        canvasMenu.setVisible(false);
    }

    public ViewerActions getActions() {
        return activeViewer;
    }

    public void setActions(ViewerActions actions) {
        activeViewer = actions;
    }

    public GridSettings getMargins() {
        return grid;
    }

    public void setMargins(GridSettings grid) {
        this.grid = grid;
        desktop.repaint();
    }

    /** Switches the grid on or off: frames then snap to it while they are dragged. */
    public void setGridShown(boolean shown) {
        gridEnabled = shown;
    }

    public void selectAll() {
        for (JInternalFrame f : desktop.getAllFrames()) {
            if (f instanceof AnchoredFrame frame) {
                frame.setActive(true);
            }
        }
    }

    public void deleteSelection() {
        // chosen first: closing a frame selects the next one
        List<AnchoredFrame> chosen = new ArrayList<>();
        for (JInternalFrame f : desktop.getAllFrames()) {
            if (f instanceof AnchoredFrame frame && (frame.isSelected() || frame.isActive())) {
                chosen.add(frame);
            }
        }
        chosen.forEach(this::removeFrame);
    }

    public void deleteAll() {
        for (JInternalFrame f : desktop.getAllFrames()) {
            if (f instanceof AnchoredFrame frame) {
                removeFrame(frame);
            }
        }
    }

    /** @return where a new viewer goes: below the viewers in view, else the visible top left */
    Point defaultLocation() {
        Rectangle visible = desktop.getVisibleRect();
        int y = visible.y + 30;
        for (JInternalFrame f : desktop.getAllFrames()) {
            if (visible.intersects(f.getBounds())) {
                y = Math.max(y, f.getY() + f.getHeight() + 10);
            }
        }
        return new Point(visible.x + 10, y);
    }

    /** Empties the canvas. */
    public void clearAll() {
        deleteAll();
        viewerStates.clear();
    }

    public boolean isFlattened() {
        return flattened;
    }

    public void setFlattened(boolean flattened) {
        this.flattened = flattened;
        refresh();
    }

    public boolean isWordWrap() {
        return wordWrap;
    }

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
        refresh();
    }

    public boolean isCanvasOptionOn() {
        return canvasOption;
    }

    public void setSubviewersVisible(boolean visible) {
        refresh();
    }

    /** Shows or hides the controls beside every viewer. */
    public void setAllExpanded(boolean expanded) {
        for (ViewerState state : viewerStates.values()) {
            ViewerState.getLeftPanel(state).setExpanded(expanded);
            ViewerState.getRightPanel(state).setExpanded(expanded);
        }
        refreshLayout();
    }

    /** Fits the frames to their content again, after the canvas moved to another window. */
    public void refreshLayout() {
        layoutFrames();
        relayoutAll();
    }

    /** Lets go of the canvas when its window closes. */
    public void release() {
        closePopups();
        clearAll();
        activeViewer = null;
    }

    /** @return the canvas as an element: its options and each viewer's expression, name and place */
    public Element toXml(Document document) {
        Element canvas = document.createElement("canvas");
        canvas.setAttribute("flattened", String.valueOf(flattened));
        canvas.setAttribute("wordWrap", String.valueOf(wordWrap));
        for (Map.Entry<AppCore, ViewerState> entry : viewerStates.entrySet()) {
            Element viewer = document.createElement("viewer");
            entry.getKey().writeXml(document, viewer, Map.of());
            ScopeFrame frame = ViewerState.getViewer(entry.getValue());
            if (frame != null) {
                viewer.setAttribute("x", String.valueOf(frame.getX() + frame.computeInsets().left));
                viewer.setAttribute("y", String.valueOf(frame.getY() + frame.computeInsets().top));
            }
            canvas.appendChild(viewer);
        }
        return canvas;
    }

    /** Puts the viewers of a canvas written by {@link #toXml} on this one, at most the limit. */
    public void loadXml(Node node, int limit) throws XmlException {
        Element canvas = node instanceof Document document ? document.getDocumentElement() : (Element) node;
        clearAll();
        flattened = Boolean.parseBoolean(canvas.getAttribute("flattened"));
        wordWrap = Boolean.parseBoolean(canvas.getAttribute("wordWrap"));
        for (Element viewer : XmlHelper.getChildElements(canvas, "viewer")) {
            if (limit-- <= 0) {
                break;
            }
            Point location = new Point(parse(viewer, "x"), parse(viewer, "y"));
            addViewer(activeViewer, null, null, null, XmlHelper.getTextOrDefault(viewer, "expression", false, null),
                XmlHelper.getTextOrDefault(viewer, "name", false, null), null, null, location, null);
        }
    }

    private static int parse(Element element, String attribute) throws XmlException {
        try {
            return Integer.parseInt(element.getAttribute(attribute));
        } catch (NumberFormatException e) {
            throw new XmlException("Bad " + attribute + " of a viewer: " + element.getAttribute(attribute));
        }
    }
}
