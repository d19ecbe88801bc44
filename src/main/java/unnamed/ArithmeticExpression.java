/*
 * Arithmetic binary node: TypedBinaryExpression does the evaluation, and this class only picks the
 * result type, which is the left operand's type for compound assignments and otherwise the
 * promoted type from EvaluationContext.binaryType.
 */
package unnamed;

import com.sun.jdi.Type;

final class ArithmeticExpression extends TypedBinaryExpression {
	final EvaluationContext context;

	private ArithmeticExpression(EvaluationContext context, Expression2 expr1, Expression2 expr2, String operator, EvalEnvironment v,
								 boolean flag) {
		// This field is set before super because the superclass constructor calls computeType, and
		// computeType reads it.
		this.context=context;
		super(context, expr1, expr2, operator, v, flag);
	}

	@Override
	public Type computeType(Type a, Type b) {
		if(this.compound){
			return a;		
		}
		
		return EvaluationContext.binaryType(context, a, b);
	}

	ArithmeticExpression(EvaluationContext context,
			 Expression2 expr1,
			 Expression2 expr2,
			 String s,
			 EvalEnvironment v,
			 boolean flag,
			 SyntheticMarker marker) {
		this(context, expr1, expr2, s, v,flag);
	}
}
