package unnamed;

/** A variable or value of the debugger's trees that a viewer can be made from. */
public interface DebugItem {
    /** @return the text that names the item's place, e.g. its type and path */
    String getSignature();
}
