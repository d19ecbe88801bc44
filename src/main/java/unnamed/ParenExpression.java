package unnamed;

/**
 * A binary operator between two operands: {@code a + b}.
 */
class ParenExpression extends Expression3 {

	final Expression3 left;
	final SourceNode operator;
	final Expression3 right;

	ParenExpression(Expression3 left, SourceNode operator, Expression3 right) {
		super(left.getStartPosition(), right.getEndPosition());
		this.left = left;
		this.operator = operator;
		this.right = right;
	}
}
