package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import unnamed.DebugSessionTest.Watcher;

/** A user opens the member dialog on an object of the stopped program and narrows its list of methods. */
class MemberDialogTest {
    /**
     * The search is depth-first in component order and returns the first match. Every Swing
     * component is a Container, so the search reaches all nested children.
     */
    private static <T> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            T found = c instanceof Container inner ? find(inner, type, test) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** The combo box that offers items of the type. */
    private static JComboBox<?> combo(Container root, Class<?> itemType) {
        // getClass() must equal the type exactly, so subclasses do not match, and empty combo
        // boxes are skipped.
        return find(root, JComboBox.class, box -> box.getItemCount() > 0 && box.getItemAt(0).getClass() == itemType);
    }

    private static List<String> names(JList<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++)
            names.add(((Member) list.getModel().getElementAt(i)).getName());
        return names;
    }

    @Test
    void theMethodsOfAnObjectAreListedAndFilteredByAccessAndDeclaringClass() throws Exception {
        DebugOperationsTest.compile();
        Watcher[] watcher = new Watcher[1];
        DebugSession session = DebugOperationsTest.stopAt(10, watcher, new ArrayList<>());
        // The "main" thread is taken from the VM's thread list; get() throws if no thread has that
        // name.
        ThreadReference main = session.getVirtualMachine().allThreads().stream()
            .filter(t -> t.name().equals("main")).findFirst().get();
        StackFrame frame = main.frame(0);
        Object shop = frame.getValue(frame.visibleVariableByName("shop"));
        ReferenceType type = session.findType("Shop", main);
        // The four targets run from the widest access to the narrowest.
        Target[] places = {new Target("anywhere", Member.PUBLIC), new Target("a subclass", Member.PROTECTED),
            new Target("the package", Member.PACKAGE), new Target("the class", Member.PRIVATE)};
        DebuggerPanel panel = new DebuggerPanel();
        JFrame owner = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            MemberDialog dialog = new MemberDialog(owner, Member.of(type, false), DialogMode.METHOD, session, shop,
                "shop", "shop", places, 0, places, 3, panel);
            try {
                // The dialog's first JList is its method list; the lambda accepts any list.
                JList<?> list = find(dialog.dialog, JList.class, l -> true);
                assertTrue(names(list).containsAll(List.of("main", "add", "greet", "hashCode")));

                // without the members a caller from anywhere cannot reach
                find(dialog.dialog, JCheckBox.class, JCheckBox::isSelected).doClick();
                List<String> listed = names(list);
                assertTrue(listed.contains("main") && listed.contains("hashCode"), listed.toString());
                assertFalse(listed.contains("add") || listed.contains("greet"), listed.toString());

                // the members the package sees
                find(dialog.dialog, ExtendedComboBox.class, box -> true).setSelectedIndex(2);
                assertTrue(names(list).containsAll(List.of("add", "greet")));

                // those Shop declares, in the order it declares them
                JComboBox<?> filter = combo(dialog.dialog, FilterOption.class);
                // The fourth filter option keeps only Shop's own methods, so the inherited
                // hashCode drops out and the order matches the declarations.
                filter.setSelectedIndex(3);
                assertEquals("Declared in Shop", filter.getSelectedItem().toString());
                assertEquals(List.of("main", "add", "greet"), names(list));

                // the session's end closes the dialog
                panel.clearSessionHooks();
                assertFalse(dialog.dialog.isDisplayable());
            } finally {
                // The owner frame is disposed on the event thread even when a check fails.
                owner.dispose();
            }
        });
        session.sendCommand(DebugSession.TERMINATE, null, null, 0, null, 0, null);
        assertTrue(watcher[0].done.await(20, SECONDS));
    }
}
