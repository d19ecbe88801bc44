/*
 * Tests how menus and popups are built from entry lists. It covers the undo popup, which is reused
 * and retargeted to each text field; ActionMenu's Object array entries and the listener they
 * report to; and ActionMenu2's joined-string entries, which setEntries replaces.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

import org.junit.jupiter.api.Test;

class ActionMenuTest {
    @Test
    void undoPopupIsBuiltFromItsListForTheFieldAskingForIt() {
        JTextField first = new JTextField("some text");
        ActionMenu2<UndoContext> menu = UndoMenuFactory.buildMenu(first, new UndoManager());
        assertEquals(9, menu.getComponentCount());
        assertInstanceOf(JPopupMenu.Separator.class, menu.getComponent(2));
        assertEquals(first, UndoContext.getTextComponent(menu.getContext()));

        JTextField second = new JTextField();
        // A second call returns the same popup with its nine entries, now pointing at the new
        // field.
        assertSame(menu, UndoMenuFactory.buildMenu(second, new UndoManager()));
        assertEquals(9, menu.getComponentCount());
        assertEquals(second, UndoContext.getTextComponent(menu.getContext()));
    }

    @Test
    void itemListEntriesReportToTheMenusListener() {
        List<String> fired = new ArrayList<>();
        ActionMenuItem close = new ActionMenuItem(65535, "Close", 'C', null, KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK, "close");
        MenuCheckItem check = new MenuCheckItem("Wrap", true);
        MenuLabel sub = new MenuLabel("Window");
        // A string becomes an item and null becomes a separator, while ready-made items are added
        // as given; the MenuLabel gets no listener.
        ActionMenu menu = new ActionMenu(65535, "File", 'F', null, false,
                new Object[] {"Open", close, null, check, sub, new MenuSeparator(1), "Quit"}, e -> fired.add(e.getActionCommand()));
        assertEquals(7, menu.getMenuComponentCount());
        assertInstanceOf(JPopupMenu.Separator.class, menu.getMenuComponent(2));
        assertSame(sub, menu.getMenuComponent(4));
        assertEquals(0, sub.getActionListeners().length);
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK), close.getAccelerator());

        menu.getItem(0).doClick();
        close.doClick();
        check.doClick();
        menu.getItem(6).doClick();
        // The close item reports its own command, "close", rather than its label, and the check
        // box flips from selected to clear.
        assertEquals(List.of("Open", "close", "Wrap", "Quit"), fired);
        assertFalse(check.isSelected());
    }

    @Test
    void joinedListsAndReplacedPopupEntries() {
        List<String> fired = new ArrayList<>();
        // The empty piece between the two bars becomes a separator, giving Back, separator,
        // Forward.
        ActionMenu2<String> popup = new ActionMenu2<>("Back||Forward", e -> fired.add(e.getActionCommand()));
        assertEquals(3, popup.getComponentCount());
        assertInstanceOf(JPopupMenu.Separator.class, popup.getComponent(1));
        popup.getItem("Forward").doClick();
        assertEquals(List.of("Forward"), fired);
        assertNull(popup.getItem("Up"));
        // An empty entry string yields no entries at all.
        assertEquals(0, new ActionMenu(65535, "Sort", 'S', null, false, "", null).getMenuComponentCount());

        // New entries and a new listener replace the old ones, while the earlier Forward event
        // stays in the list.
        popup.setEntries(new Object[] {new PopupItem("Default", '\0', null, null), "Up"}, e -> fired.add("new " + e.getActionCommand()));
        assertEquals(2, popup.getComponentCount());
        ((JMenuItem) popup.getComponent(0)).doClick();
        assertEquals(List.of("Forward", "new Default"), fired);
    }
}
