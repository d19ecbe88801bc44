package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A menu built from an item list. The rules of an item list (see addItems): a String is an item
 * with that label (its action command), null a separator, a JMenu (sub-menu, MenuLabel) is added
 * as it is, any other menu item reports to the list's listener, any other component (MenuSeparator)
 * is added as it is. A list given as one string joins the labels with '|'; an empty label there is
 * a separator and an empty string no item at all. The int tag is ActionMenuItem's.
 */
public class ActionMenu extends JMenu {
    public ActionMenu(String label) {
        super(label);
    }

    /** @param disabled whether the menu starts disabled */
    public ActionMenu(int tag, String label, char mnemonic, Icon icon, boolean disabled) {
        super(label);
        if (mnemonic != 0) {
            setMnemonic(mnemonic);
        }
        setIcon(icon);
        setEnabled(!disabled);
    }

    public ActionMenu(int tag, String label, char mnemonic, Icon icon, boolean disabled, Object[] items, ActionListener listener) {
        this(tag, label, mnemonic, icon, disabled);
        if (items != null) {
            addItems(this, items, listener);
        }
    }

    public ActionMenu(int tag, String label, char mnemonic, Icon icon, boolean disabled, String items, ActionListener listener) {
        this(tag, label, mnemonic, icon, disabled, splitItems(items), listener);
    }

    public void addItem(String label, ActionListener listener) {
        addItem(new ActionMenuItem(label), listener);
    }

    public void addItem(JMenuItem item, ActionListener listener) {
        item.addActionListener(listener);
        add(item);
    }

    /** Adds a component (an item reports to the listener); {@code disabled} adds it disabled. */
    public void addComponent(JComponent component, ActionListener listener, boolean disabled) {
        addItems(this, new Object[] {component}, listener, disabled);
    }

    public static void addItems(JComponent menu, Object[] items, ActionListener listener) {
        addItems(menu, items, listener, false);
    }

    /** Adds the entries of an item list to a menu or popup menu; {@code disabled} adds them disabled. */
    public static void addItems(JComponent menu, Object[] items, ActionListener listener, boolean disabled) {
        for (Object item : items) {
            Component entry;
            if (item == null) {
                entry = new JPopupMenu.Separator();
            } else if (item instanceof String) {
                entry = new ActionMenuItem((String) item);
            } else if (item instanceof CopyableMenuElement && menu instanceof JPopupMenu) {
                entry = ((CopyableMenuElement) item).getPopupItem().getComponent();
            } else {
                entry = (Component) item;
            }
            if (entry instanceof JMenuItem && !(entry instanceof JMenu) && listener != null) {
                ((JMenuItem) entry).addActionListener(listener);
            }
            if (disabled) {
                entry.setEnabled(false);
            }
            menu.add(entry);
        }
    }

    /** The item list a joined string stands for. */
    static Object[] splitItems(String items) {
        if (items.isEmpty()) {
            return new Object[0];
        }
        Object[] list = items.split("\\|", -1);
        for (int i = 0; i < list.length; i++) {
            if (((String) list[i]).isEmpty()) {
                list[i] = null;
            }
        }
        return list;
    }
}
