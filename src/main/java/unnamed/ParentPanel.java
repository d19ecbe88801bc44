/*
 * Shows the static fields of the class that declares the current stack frame, as a grid of names
 * and inline editors. setSession moves the state listener from the old session to the new one and
 * clears the grid. When a finished state arrives, the listener evaluates one node per static
 * field, then show rebuilds the grid later on the Swing event thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;

/**
 * The debugger's class view: the static fields of the class of the current frame, read again at each
 * stop; a value is edited in place.
 */
public class ParentPanel extends JPanel {
    private final JPanel rows = new JPanel(new GridLayout(0, 2));
    private final JLabel title = new JLabel();
    private DebugSession session;

    private final StateListener listener = event -> {
        // Captured once so the later check can tell whether the session was replaced in the
        // meantime.
        DebugSession from = session;
        if (from == null || !event.isDone() || event.getItems() == null)
            return;
        StackFrameInfo frame = from.getCurrentFrame();
        ReferenceType type = frame == null ? null : frame.getDeclaringType();
        List<ExpressionNode> fields = new ArrayList<>();
        if (type != null)
            for (Field field : type.fields())
                if (field.isStatic()) {
                    // Nested class names use '$', so replacing it gives the source form:
                    // Outer$Inner with field count becomes Outer.Inner.count.
                    TypeExpressionNode node = new TypeExpressionNode(from, type.name().replace('$', '.') + "." + field.name());
                    node.evaluate();
                    fields.add(node);
                }
        SwingUtilities.invokeLater(() -> {
            // Results for a session that has since been replaced are dropped.
            if (from == session)
                show(type == null ? "" : type.name(), fields);
        });
    };

    public ParentPanel() {
        super(new BorderLayout());
        add(title, BorderLayout.NORTH);
        add(rows, BorderLayout.CENTER);
    }

    void setSession(DebugSession session) {
        if (this.session != null)
            this.session.removeStateListener(listener);
        this.session = session;
        show("", List.of());
        if (session != null)
            session.addStateListener(listener);
    }

    private void show(String className, List<ExpressionNode> fields) {
        title.setText(className);
        rows.removeAll();
        for (ExpressionNode field : fields) {
            VariableDescriptor item = field.createNode(true, false, false, null);
            String name = item.getBaseName();
            // Only the part after the last dot is shown, so Outer.Inner.count is labelled count.
            rows.add(new JLabel(name.substring(name.lastIndexOf('.') + 1)));
            InlineEditor editor = new InlineEditor(session, item);
            editor.addFocusListener(new FocusLostHandler(editor, this));
            rows.add(editor);
        }
        revalidate();
        repaint();
    }
}
