package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.Set;

/**
 * What {@link ExpressionEvaluator} gives: the value of the expression (an {@link AbortResult} when
 * it has none), its type and flags.
 */
class EvaluationResult3 {
    private final Value value;
    private final Type type;
    private final Set<EvaluationFlag> flags;

    EvaluationResult3(Value value, Type type, Set<EvaluationFlag> flags) {
        this.value = value;
        this.type = type;
        this.flags = flags;
    }

    public Value getValue() {
        return value;
    }

    public Type getType() {
        return type;
    }

    public boolean hasFlag(EvaluationFlag flag) {
        return flags.contains(flag);
    }
}
