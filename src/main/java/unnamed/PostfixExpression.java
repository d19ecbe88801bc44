package unnamed;

/**
 * A postfix operator applied to an operand: {@code a++}, {@code a--}.
 */
class PostfixExpression extends Expression3 {

	final Expression3 operand;
	final SourceNode operator;

	/**
	 * @param operand the operand
	 * @param operator the operator (the last token)
	 */
	PostfixExpression(Expression3 operand, SourceNode operator) {
		super(operand.getStartPosition(), operator);
		this.operand = operand;
		this.operator = operator;
	}
}
