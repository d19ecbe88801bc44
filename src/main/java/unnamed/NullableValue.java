/*
 * Wraps one boolean as an expression of type "boolean"; getText gives "true" or "false", and
 * toValue mirrors it into the debuggee through the manager's virtual machine.
 */
package unnamed;

import com.sun.jdi.Value;

/** A boolean value of {@link EvaluationManager}'s expressions. */
class NullableValue extends Expression {
    final EvaluationManager manager;
    private final boolean value;

    NullableValue(EvaluationManager manager, boolean value) {
        super("boolean");
        this.manager = manager;
        this.value = value;
    }

    /**
     * Reads the wrapped flag; a null argument throws.
     */
    static boolean isTrue(NullableValue value) {
        return value.value;
    }

    @Override
    public Value toValue() {
        return manager.virtualMachine.mirrorOf(value);
    }

    @Override
    public String getText() {
        return Boolean.toString(value);
    }
}
