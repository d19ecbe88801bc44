/*
 * Keeps the condition and both branches of a conditional expression as one node.
 */
package unnamed;

/**
 * A conditional expression: {@code a ? b : c}.
 */
class TernaryExpression extends Expression3 {

	final Expression3 condition;
	final Expression3 whenTrue;
	final Expression3 whenFalse;

	TernaryExpression(Expression3 condition, Expression3 whenTrue, Expression3 whenFalse) {
		// The node runs from the condition's start to the false branch's end, so both must be
		// non-null.
		super(condition.getStartPosition(), whenFalse.getEndPosition());
		this.condition = condition;
		this.whenTrue = whenTrue;
		this.whenFalse = whenFalse;
	}
}
