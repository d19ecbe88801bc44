package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A value at the top of the debugger's variables tree: a watch expression ({@link TypeExpressionNode})
 * or an object on the workbench ({@link ObjectValueNode}). The session has it {@link #evaluate()}d
 * again at each stop; {@link #createNode} makes the item the tree shows.
 */
abstract class ExpressionNode {
    final DebugSession session;
    /** The value; null for null and before the first evaluation. */
    Value value;
    /** The item made last for the tree. */
    VariableDescriptor info;

    private AccessLevel access = AccessLevel.NOT_APPLICABLE;
    private boolean changed, needsOwner, useOwnerName, qualified;
    private String declaringType, ownerName, qualifier, suffix, signature;
    private EnumSet<ValueOption> options;
    private EnumSet<ValueFlag> flags;

    ExpressionNode(DebugSession session) {
        this.session = session;
    }

    abstract Type getType();

    /** @return the name the node is shown under, or null when it shows its expression */
    abstract String getText();

    /** Reads the value again in the current frame. */
    abstract void evaluate();

    /** @return the value's type as the tree shows it */
    abstract String formatValue(List<TypeBinding> typeVariables, List<TypeBinding> typeArguments,
        ReferenceType locationType);

    abstract void collectArguments(List<TypeBinding> typeVariables, List<String> variableIdentifiers, String label);

    /** @return the generic signature of the value's declared type, or null when there is none */
    String getStringValue() {
        return null;
    }

    /** @return the declared type of the value */
    Type getStaticType() {
        return getType();
    }

    /** @return whether the value changed at the last evaluation */
    boolean isChanged() {
        return changed;
    }

    void clearPending() {
        changed = false;
    }

    /**
     * Records what the next {@link #createNode} shows; the names, options and flags may be null.
     *
     * @param kind how the value is reached (the tree shows all kinds alike)
     */
    void updateState(AccessLevel access, boolean needsOwner, boolean useOwnerName, boolean changed,
            String declaringType, String ownerName, String qualifier, String suffix, String signature,
            boolean qualified, EnumSet<ValueOption> options, EnumSet<ValueFlag> flags, AccessKind kind) {
        this.access = access;
        this.needsOwner = needsOwner;
        this.useOwnerName = useOwnerName;
        this.changed = changed;
        this.declaringType = declaringType;
        this.ownerName = ownerName;
        this.qualifier = qualifier;
        this.suffix = suffix;
        this.signature = signature;
        this.qualified = qualified;
        this.options = options;
        this.flags = flags;
    }

    /**
     * @param isTop whether the item stands at the top of the tree (it can be renamed)
     * @param arrayElement whether the item is an element of an array (a top node is none)
     * @param elementFields whether the fields of its elements are shown (the tree's choice)
     * @param access how its type relates to the item above it, or null for the recorded one
     * @return the item the tree shows for the node now
     */
    VariableDescriptor createNode(boolean isTop, boolean arrayElement, boolean elementFields, AccessLevel access) {
        VariableDescriptor node = new VariableDescriptor();
        node.setTypeRef(this);
        node.setState(access == null ? this.access : access);
        node.setNeedsOwner(needsOwner);
        node.setUseOwnerName(useOwnerName);
        node.setQualified(qualified);
        node.setDeclaringType(declaringType);
        node.setOwnerName(ownerName);
        node.setQualifier(qualifier);
        node.setSuffix(suffix);
        node.setSignature(signature != null ? signature : formatValue(new ArrayList<>(), new ArrayList<>(), null));
        node.setPrimitive(value instanceof com.sun.jdi.PrimitiveValue);
        node.setText(getValueText());
        if (isTop)
            node.addOption(ValueOption.NAMED);
        if (value != null) {
            node.addOption(ValueOption.VALUE_VIEW);
            node.addOption(ValueOption.VALUE_STRING);
            node.addOption(ValueOption.CHANGE_VALUE);
        }
        if (value instanceof ArrayReference) {
            node.addOption(ValueOption.CATEGORY_ARRAY);
            if (((ArrayReference) value).length() > 0)
                node.addOption(ValueOption.SCROLL_ARRAY);
        } else if (value instanceof ClassObjectReference) {
            node.addOption(ValueOption.TYPE_VIEW);
            node.addOption(ValueOption.CATEGORY_CREATE_INVOKE);
            node.addOption(ValueOption.CREATE);
            node.addOption(ValueOption.CREATE_ARRAY);
        } else if (value instanceof ObjectReference) {
            node.addOption(ValueOption.CATEGORY_CREATE_INVOKE);
            node.addOption(ValueOption.INVOKE);
        }
        if (options != null)
            options.forEach(node::addOption);
        if (flags != null)
            flags.forEach(node::addFlag);
        return info = node;
    }

    String getValueText() {
        return textOf(value);
    }

    /** @return the value as the debugger shows it: a string quoted, an object as its type and id */
    static String textOf(Value value) {
        if (value instanceof StringReference)
            return "\"" + ((StringReference) value).value() + "\"";
        return value == null ? "null" : JdiUtil.describe(value);
    }
}
