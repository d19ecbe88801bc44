package unnamed;

/** Whether an item of the debugger's variables tree holds a primitive value or a reference. */
public enum ValueKind {
    PRIMITIVE, OBJECT
}
