package unnamed;

/**
 * How a type relates to another (see AccessUtil.relationOf), and so how the debugger's tree
 * colours an item: the same class, a superclass or subclass of it, an interface it implements
 * or one extending it, a class implementing it, or none of these. MARKER and NOT_APPLICABLE mark
 * items that are no member of a type.
 */
public enum AccessLevel {
    CLASS, SUPER, SUB, INTERFACE, SUB_INTERFACE, IMPLEMENTATION, NONE, MARKER, NOT_APPLICABLE
}
