/*
 * Shared base for binary operators whose computation is done by EvaluationContext.binaryOperation,
 * so subclasses supply only computeType. The constructor fixes the node type once: the left type
 * for compound assignments, otherwise computeType applied to both operand types. Evaluation
 * resolves both operands, applies the operator, and for compound forms converts, stores and
 * rereads the result through the left side's setter.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

abstract class TypedBinaryExpression extends BinaryExpression {
	final EvaluationContext context;

	protected TypedBinaryExpression(EvaluationContext context, Expression2 left, Expression2 right, String operator, EvalEnvironment v, boolean flag) {
		// Subclasses keep their own context field and must set it before calling this constructor,
		// because computeType runs here.
		this.context = context;
		super(left, right, operator, v, flag);
		if (flag)
			setType(left.getType());
		else
			setType(computeType(left.getType(), right.getType()));
	}

	@Override
	public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
		AbstractValueSetter setter;
		TypedValue str;
		// The left side is evaluated before the right in both forms, and in the compound form it
		// is evaluated only once, through the setter.
		if (this.compound) {
			setter = ((ArrayElementBase) (this.left)).evaluate(true);
            str = setter.getOwner();
        }
        else {
            setter = null;
            str = left.evaluateValue();
        }
        TypedValue leftValue = EvaluationContext.resolveValue(context, str);
        TypedValue rightValue = EvaluationContext.resolveValue(context, right.evaluateValue());
        TypedValue result = EvaluationContext.binaryOperation(context, leftValue, rightValue, operator);
            try {
		if (setter == null)
			return result;
        } catch (EvaluateException failure) { throw rethrow(failure); }


        Type resType = getType();
        TypedValue thatTyped = context.convertValue(result,resType);
        Value thatVal = thatTyped.getValue();
        setter.setValue2(thatVal);
        // Returns the value as stored, so a narrowing conversion to the left type shows in the
        // result.
        TypedValue ret = EvaluationContext.convertValue(context, thatVal, resType);
        return ret;
	}

	/**
	 * This method is called from the constructor before the subclass constructor body finishes, so
	 * implementations may use only state set before their super call.
	 */
	public abstract Type computeType(Type type1, Type type2);

	private static EvaluateException rethrow(EvaluateException failure) {
		return failure;
	}
}
