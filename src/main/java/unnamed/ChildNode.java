package unnamed;

/** A node of the debugger's thread tree. */
public interface ChildNode {
    /** @return the node this one hangs under, or null at the top */
    ChildNode getChildNode();
}
