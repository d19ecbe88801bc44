package unnamed;

/**
 * A node of the variables tree: a value by the expression that reads it (a variable, a field or an
 * element of the value above), under a short label; its fields or elements are read when it opens.
 */
class ViewNode extends VariableNode {
    /** The expression, e.g. {@code list.head.next}. */
    final String path;
    final String label;
    /** Whether the nodes below were read. */
    boolean loaded;

    ViewNode(ExpressionNode expression, String label) {
        super(expression);
        path = getItem().getBaseName();
        this.label = label != null ? label : path;
        setAllowsChildren(expression.value instanceof com.sun.jdi.ObjectReference
            && !(expression.value instanceof com.sun.jdi.StringReference));
    }

    @Override
    public String toString() {
        VariableDescriptor item = getItem();
        String type = item.getSignature();
        return label + (type == null || type.isEmpty() ? "" : " (" + type + ")") + " = " + item;
    }
}
