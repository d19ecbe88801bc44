package unnamed;

/**
 * A prefix operator applied to an operand: {@code -a}, {@code !a}, {@code ++a}.
 */
class ConvertedExpression extends Expression3 {

	final Expression3 operand;

	/**
	 * @param operand the operand
	 * @param operator the operator (the first token)
	 * @param end the last token
	 */
	ConvertedExpression(Expression3 operand, SourceLocation operator, SourceLocation end) {
		super(operator, end);
		this.operand = operand;
	}
}
