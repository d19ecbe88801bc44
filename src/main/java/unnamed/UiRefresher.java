/*
 * Walks Swing component trees so that registered callbacks and components pick up UI changes, with
 * all state held in three static registration lists. refreshAll runs the pre callbacks first, then
 * every window's tree, then the post callbacks, then the registered component trees.
 * refreshAllExceptWindows runs the same steps without the window pass. The lists are plain
 * ArrayLists, so one object added twice is refreshed twice, and each remove call drops only its
 * first entry.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JTree;

public final class UiRefresher {

    private static List<Refreshable> postRefreshables = new ArrayList<>();
    private static List<Refreshable> preRefreshables = new ArrayList<>();
    private static List<Component> components = new ArrayList<>();

    private UiRefresher() {
    }

    /**
     * register a class which will be refreshed before the windows
     */
    public static void addPreRefreshable(Refreshable refreshable) {
        preRefreshables.add(refreshable);
    }

    /**
     * register a class which will be refreshed after the windows
     */
    public static void addPostRefreshable(Refreshable refreshable) {
        postRefreshables.add(refreshable);
    }

    /**
     * register a component whose tree is refreshed last
     */
    public static void addComponent(Component component) {
        components.add(component);
    }

    public static void removePreRefreshable(Refreshable refreshable) {
        preRefreshables.remove(refreshable);
    }

    public static void removePostRefreshable(Refreshable refreshable) {
        postRefreshables.remove(refreshable);
    }

    public static void removeComponent(Component component) {
        components.remove(component);
    }

    public static void refreshAll() {
        for (Refreshable r : preRefreshables) {
            r.refresh();
        }
        // Window.getWindows returns every window this application has created, hidden ones
        // included, and validate re-lays each one out after its tree is updated.
        for (Window frame : Window.getWindows()) {
            refreshTree(frame);
            frame.validate();
        }
        for (Refreshable r : postRefreshables) {
            r.refresh();
        }
        for (Component comp : components) {
            refreshTree(comp);
        }
    }

    /**
     * Used when only the registered callbacks and components need updating, so open windows keep
     * their current UI delegates.
     */
    public static void refreshAllExceptWindows() {
        for (Refreshable r : preRefreshables) {
            r.refresh();
        }
        for (Refreshable r : postRefreshables) {
            r.refresh();
        }
        for (Component comp : components) {
            refreshTree(comp);
        }
    }

    /**
     * A JComponent gets updateUI before its children are visited and again after them, once the
     * whole subtree has been refreshed.
     */
    private static void refreshTree(Component component) {
        // let this class respond to the event
        if (component instanceof Refreshable) {
            ((Refreshable) component).refresh();
        }
        if (component instanceof JComponent) {
            ((JComponent) component).updateUI();
        }

        Component[] children = null;

        // A JMenu keeps its items in its popup rather than as its own children, so
        // getMenuComponents is needed to reach them.
        if (component instanceof JMenu) {
            children = ((JMenu) component).getMenuComponents();
        } else if (component instanceof Container) {
            children = ((Container) component).getComponents();
        }

        if (children != null) {
            for (Component child : children) {
                refreshTree(child);
            }
        }

        // A row height of zero makes the tree ask its renderer for each row's height, so rows
        // follow new font sizes.
        if (component instanceof JTree) {
            ((JComponent) component).updateUI();
            // reset the row height
            ((JTree) component).setRowHeight(0);
        } else if (component instanceof JComponent) {
            ((JComponent) component).updateUI();
        }
    }

}
