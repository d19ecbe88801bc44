package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu built from an item list (the rules are ActionMenu's), holding the context it was
 * opened for (the object its listener acts on, e.g. the selected tab).
 */
public class ActionMenu2<T> extends JPopupMenu {
    private T context;

    public ActionMenu2() {
    }

    public ActionMenu2(Object[] items, ActionListener listener) {
        ActionMenu.addItems(this, items, listener);
    }

    public ActionMenu2(String items, ActionListener listener) {
        this(ActionMenu.splitItems(items), listener);
    }

    /** Replaces the entries by those of the item list. */
    public void setEntries(Object[] items, ActionListener listener) {
        removeAll();
        ActionMenu.addItems(this, items, listener);
    }

    /** The first item with this action command, or null. */
    public JMenuItem getItem(String command) {
        for (Component c : getComponents()) {
            if (c instanceof JMenuItem && command.equals(((JMenuItem) c).getActionCommand())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    public T getContext() {
        return context;
    }

    public void setContext(T context) {
        this.context = context;
    }
}
