/*
 * Shows a debug session's named workbench objects as a list of "name = value" lines and keeps it
 * in step with that session's item events. setSession moves the listener from the old session to
 * the new one and empties the list. The added, changed and removed callbacks then keep two
 * parallel lists, names and display strings, at matching indices. A click on a line opens a menu
 * that asks the session to remove that name.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The debugger's workbench: the objects a session keeps by name (results put there, arrays made), each
 * with its value. The popup menu of an object takes it off.
 */
public class ResizablePanel extends JPanel {
    private final DefaultListModel<String> items = new DefaultListModel<>();
    private final JList<String> list = new JList<>(items);
    /**
     * Parallel to items: entry i here is the name shown on line i there, so a name lookup finds
     * the line to change; both lists are always updated together.
     */
    private final java.util.List<String> names = new java.util.ArrayList<>();
    private final ProjectListener listener = new WorkbenchAdapter(this);
    private DebugSession session;

    public ResizablePanel() {
        super(new BorderLayout());
        add(list, BorderLayout.CENTER);
        list.addMouseListener(new ResizeListenerAdapter2(this));
    }

    void setSession(DebugSession session) {
        if (this.session != null)
            this.session.removeProjectListener(listener);
        this.session = session;
        // Clearing both lists keeps them aligned and drops the previous session's lines; a null
        // session leaves the panel empty with no listener attached.
        items.clear();
        names.clear();
        if (session != null)
            session.addProjectListener(listener);
    }

    void itemsAdded(WorkbenchItemEvent event) {
        // Events of any session other than the current one are ignored.
        if (event.getSession() != session)
            return;
        names.add(event.getName());
        items.addElement(textOf(event));
    }

    void itemsChanged(WorkbenchItemEvent event) {
        int index = names.indexOf(event.getName());
        if (event.getSession() == session && index >= 0)
            items.set(index, textOf(event));
    }

    void itemsRemoved(WorkbenchItemEvent event) {
        int index = names.indexOf(event.getName());
        if (event.getSession() != session || index < 0)
            return;
        names.remove(index);
        items.remove(index);
    }

    private static String textOf(WorkbenchItemEvent event) {
        return event.getName() + " = " + event.getNode().getValueText();
    }

    /** Offers to take the object at the point off the workbench. */
    void handleClick(int x, int y) {
        int index = list.locationToIndex(new java.awt.Point(x, y));
        // locationToIndex returns the nearest line even for a point below the last one, so the
        // cell-bounds check makes a click in empty space do nothing.
        if (index < 0 || session == null || !list.getCellBounds(index, index).contains(x, y))
            return;
        list.setSelectedIndex(index);
        String name = names.get(index);
        JPopupMenu menu = new JPopupMenu();
        JMenuItem remove = new JMenuItem("Remove " + name);
        // The lambda captures the name, not the index, so the request still names the chosen
        // object even if lines shift before the item is picked.
        remove.addActionListener(event -> session.removeWatch(name));
        menu.add(remove);
        menu.show(list, x, y);
    }
}
