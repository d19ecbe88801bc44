package unnamed;

import com.sun.jdi.Type;

/**
 * An expression of the evaluator: it computes a value in the debuggee and knows the static
 * type of that value.
 */
abstract class Expression2 implements EvaluationResult2 {
    final EvalEnvironment<?> env;
    private Type type;
    private boolean composite;
    private Boolean constant;

    protected Expression2(EvalEnvironment<?> env) {
        this.env = env;
    }

    /** Computes the value; each kind of expression does it its own way. */
    public abstract TypedValue evaluate() throws EvaluateException, EvaluationError2;

    /** The value of this expression as an operand of another node or a statement. */
    public TypedValue evaluateValue() throws EvaluateException, EvaluationError2 {
        return evaluate();
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** Set by the expressions made of others (operators, assignments, array creation). */
    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    /** Whether the expression is made of others, so that it is put in parentheses when shown in a longer one. */
    public boolean isComposite() {
        return composite;
    }

    /** Whether this is a constant expression; none is unless it says so. */
    public boolean isConstant() throws EvaluationError2 {
        return false;
    }

    /** {@link #isConstant()}, worked out once for the node. */
    public boolean checkConstant() throws EvaluationError2 {
        if (constant == null)
            constant = isConstant();
        return constant;
    }

    /** Whether the expression assigns (an assignment or compound assignment). */
    public boolean isCompound() {
        return false;
    }
}
