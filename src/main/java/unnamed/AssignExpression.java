/*
 * Evaluates a simple assignment. It gets a setter for the target, evaluates the source, converts
 * the source to the target's type, stores the converted value and returns it rewrapped in that
 * type. It always reports itself as compound and never as constant.
 */
package unnamed;

import com.sun.jdi.Value;

final class AssignExpression extends Expression2 {
	private ArrayElementBase target;
    private Expression2 source;
    final EvaluationContext context;

    private AssignExpression(EvaluationContext context, ArrayElementBase target, Expression2 source, EvalEnvironment v) {
        this.context=context;
        super(v);
        this.target=target;
        this.source=source;
        setType(this.target.getType());
        setComposite(true);
    }

	@Override
	public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
        // The target is resolved before the source is evaluated, so the target's subexpressions
        // run first.
        AbstractValueSetter setter = target.evaluate(false);
        TypedValue from = source.evaluateValue();
        TypedValue value = context.convertValue(from,getType());
		Value ret = value.getValue();
		setter.setValue2(ret);
		// The result is rebuilt from the stored value, so the expression yields what was written
		// rather than the unconverted source.
		TypedValue to = EvaluationContext.convertValue(context, ret, getType());
        return to;
    }

	@Override
	public boolean isConstant() {
		return false;
	}

	@Override
	public boolean isCompound() {
		return true;
	}

	AssignExpression(
		EvaluationContext context,
		ArrayElementBase target,
		Expression2 source,
		EvalEnvironment environment,
		SyntheticMarker marker
	 ) {
		this(context, target, source, environment);
	}
}
