package unnamed;

/** An object put on, changed on or taken off a debug session's workbench, by its name. */
public class WorkbenchItemEvent extends TypedSourceEvent {
    private final String name;
    private final ExpressionNode node;

    WorkbenchItemEvent(DebugSession session, String name, ExpressionNode node) {
        super(session);
        this.name = name;
        this.node = node;
    }

    public String getName() {
        return name;
    }

    /** @return the object's node; null when it was taken off */
    ExpressionNode getNode() {
        return node;
    }
}
