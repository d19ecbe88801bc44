package unnamed;

/**
 * A cast: {@code (T) a}.
 */
class CastExpression extends Expression3 {

	final MarkerExpression type;
	final Expression3 operand;

	/**
	 * @param open the opening parenthesis (the first token)
	 * @param type the type cast to
	 * @param operand the expression cast
	 */
	CastExpression(SourceLocation open, MarkerExpression type, Expression3 operand) {
		super(open, operand.getEndPosition());
		this.type = type;
		this.operand = operand;
	}
}
