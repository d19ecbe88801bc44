package unnamed;

import java.util.EventObject;

/**
 * An item of the workbench was added, removed or changed; the source is the item, or the debug session
 * whose workbench holds the object named.
 */
public class WorkbenchItemEvent extends EventObject {
    private String name;
    private ExpressionNode node;

    public WorkbenchItemEvent(Object item) {
        super(item);
    }

    WorkbenchItemEvent(DebugSession session, String name, ExpressionNode node) {
        super(session);
        this.name = name;
        this.node = node;
    }

    /** @return the session whose workbench changed, or null */
    public DebugSession getSession() {
        return source instanceof DebugSession ? (DebugSession) source : null;
    }

    public String getName() {
        return name;
    }

    /** @return the object's node; null when it was taken off */
    ExpressionNode getNode() {
        return node;
    }
}
