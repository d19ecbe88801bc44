package unnamed;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

/**
 * The debugger's variables tree: the values of the current frame and the watches ({@link
 * DebugSession#getVariables()}), read again at each stop; a value's fields or elements are read when its
 * node opens. The popup menu of a node comes from the menu factory.
 */
public class ComponentOwner extends JTree {
    /** The most elements of an array shown. */
    private static final int MAX_ELEMENTS = 100;

    private final boolean noViews;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private final DefaultTreeModel model = new DefaultTreeModel(root, true);
    private DebugSession session;
    private ViewState<ViewNode> state;
    private MenuFactory menuFactory;
    /** The expressions of the nodes open, and of the one selected, kept over the stops. */
    private final Set<String> expanded = new HashSet<>();
    private String selected;

    private final StateListener stops = event -> {
        if (state == null || !state.followStops || !event.isDone())
            return;
        List<ExpressionNode> values = event.getItems() == null ? null : session.getVariables();
        SwingUtilities.invokeLater(() -> {
            if (values != null && state != null)
                show(values);
            setEnabled(values != null);
        });
    };

    /**
     * @param noViews whether the popup menus offer no viewers of the values
     * @param rootHandles whether the top nodes show handles
     * @param toolTips whether a node's tooltip tells its whole expression
     * @param name the tree's accessible name
     */
    ComponentOwner(boolean noViews, boolean rootHandles, boolean toolTips, String name) {
        this.noViews = noViews;
        setModel(model);
        setRootVisible(false);
        setShowsRootHandles(rootHandles);
        getAccessibleContext().setAccessibleName(name);
        if (toolTips)
            ToolTipManager.sharedInstance().registerComponent(this);
        addMouseListener(new ResizeListenerAdapter(this));
        addTreeWillExpandListener(new TreeExpandGuard(this));
        SelectionHandler selection = new SelectionBridge(this);
        addTreeSelectionListener(event -> {
            if (!selection.isLocked())
                selection.selectionChanged(new TreeEvent(event.getPath().getLastPathComponent(), event.getPath()));
        });
    }

    void setSession(DebugSession session) {
        if (this.session != null)
            this.session.removeStateListener(stops);
        this.session = session;
        if (session != null)
            session.addStateListener(stops);
    }

    void setViewState(ViewState<ViewNode> state) {
        this.state = state;
        if (!state.keepExpanded)
            expanded.clear();
        if (state.selection != null)
            selected = state.selection.path;
        show(state.values == null ? List.of() : state.values);
    }

    /** Sets the factory that makes the nodes' popup menus. */
    void setMenuFactory(MenuFactory menuFactory) {
        this.menuFactory = menuFactory;
    }

    private void show(List<ExpressionNode> values) {
        if (state.keepExpanded)
            for (Enumeration<TreePath> open = getExpandedDescendants(new TreePath(root)); open != null
                && open.hasMoreElements();)
                expanded.add(getPathText(open.nextElement()));
        root.removeAllChildren();
        for (ExpressionNode value : values)
            root.add(new ViewNode(value, null));
        model.reload();
        reopen(root);
    }

    /** Opens the nodes below the node that were open, and selects the one that was. */
    private void reopen(DefaultMutableTreeNode parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewNode node = (ViewNode) parent.getChildAt(i);
            TreePath path = new TreePath(node.getPath());
            if (node.path.equals(selected))
                setSelectionPath(path);
            if (expanded.contains(node.path))
                expandPath(path);
        }
    }

    /** Reads the fields or elements of a node that opens for the first time. */
    void nodeExpanding(TreeExpansionEvent event) {
        Object last = event.getPath().getLastPathComponent();
        if (!(last instanceof ViewNode) || ((ViewNode) last).loaded || session == null)
            return;
        ViewNode node = (ViewNode) last;
        node.loaded = true;
        DebugSession from = session;
        from.runInBackground(() -> {
            List<ViewNode> children = childrenOf(from, node);
            SwingUtilities.invokeLater(() -> {
                if (node.getRoot() != root)
                    return;
                children.forEach(node::add);
                model.nodeStructureChanged(node);
                expandPath(new TreePath(node.getPath()));
                reopen(node);
            });
        });
    }

    void nodeCollapsing(TreeExpansionEvent event) {
        expanded.remove(getPathText(event.getPath()));
    }

    private static List<ViewNode> childrenOf(DebugSession session, ViewNode node) {
        List<ViewNode> children = new ArrayList<>();
        Value value = node.expression.value;
        String owner = node.path.matches("[\\w.$\\[\\]]+") ? node.path : "(" + node.path + ")";
        if (value instanceof ArrayReference) {
            for (int i = 0, n = Math.min(((ArrayReference) value).length(), MAX_ELEMENTS); i < n; i++)
                children.add(child(session, owner + "[" + i + "]", "[" + i + "]"));
        } else if (value instanceof ObjectReference) {
            for (Field field : ((ObjectReference) value).referenceType().allFields())
                if (!field.isStatic())
                    children.add(child(session, owner + "." + field.name(), field.name()));
        }
        return children;
    }

    private static ViewNode child(DebugSession session, String expression, String label) {
        TypeExpressionNode node = new TypeExpressionNode(session, expression);
        node.evaluate();
        return new ViewNode(node, label);
    }

    /** Shows the popup menu of the node at the point (of none there). */
    void handleClick(int x, int y) {
        TreePath path = getPathForLocation(x, y);
        if (path != null)
            setSelectionPath(path);
        if (menuFactory == null || session == null)
            return;
        DebugItem item = path == null ? null : ((ViewNode) path.getLastPathComponent()).getItem();
        JPopupMenu menu = menuFactory.createMenu(session, this, path, item, noViews, session.getScope(), this);
        if (menu != null)
            menu.show(this, x, y);
    }

    void handleSelection(TreePath path) {
        selected = getPathText(path);
    }

    void selectPath(TreePath path) {
        setSelectionPath(path);
        scrollPathToVisible(path);
    }

    /** Opens the node and selects it. */
    void openPath(TreePath path) {
        expandPath(path);
        selectPath(path);
    }

    /** @return the expression of the node at the end of the path, or null */
    static String getPathText(TreePath path) {
        Object last = path == null ? null : path.getLastPathComponent();
        return last instanceof ViewNode ? ((ViewNode) last).path : null;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        return getPathText(getPathForLocation(event.getX(), event.getY()));
    }
}
