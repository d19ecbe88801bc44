package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** An object (an array, a string...) or null as a value of {@link EvaluationManager}'s expressions. */
class ValueHolder extends Expression {
    private final ObjectReference reference;
    /** The static type; null when it is not known. */
    final Type type;

    ValueHolder(ObjectReference reference, Type type) {
        super(JdiUtil.typeName(type));
        this.reference = reference;
        this.type = type;
    }

    static ObjectReference referenceOf(ValueHolder holder) {
        return holder.reference;
    }

    @Override
    public Value toValue() {
        return reference;
    }

    @Override
    public String getText() {
        return JdiUtil.describe(reference);
    }
}
