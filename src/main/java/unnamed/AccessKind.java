package unnamed;

/** How a member is reached: through its class (statically, or from code of the class). */
public enum AccessKind {
    CLASS
}
