package unnamed;

/**
 * A type test: {@code a instanceof T}.
 */
class ArrayAccessExpression extends Expression3 {

	final Expression3 operand;
	final MarkerExpression type;

	/**
	 * @param start the first token
	 * @param operand the expression tested
	 * @param type the type tested for
	 * @param end the last token
	 */
	ArrayAccessExpression(SourceLocation start, Expression3 operand, MarkerExpression type, SourceLocation end) {
		super(start, end);
		this.operand = operand;
		this.type = type;
	}
}
