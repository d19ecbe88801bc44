package unnamed;

import com.sun.jdi.Type;

/** An expression of {@link EvaluationManager}: computes a value in the debuggee, of a static type. */
abstract class TypeRef extends FinderBase {
    private Type type;

    TypeRef(EvalEnvironment<?> env) {
        super(env);
    }

    abstract Expression getValue() throws EvalException;

    Type getType() {
        return type;
    }

    void setType(Type type) {
        this.type = type;
    }
}
