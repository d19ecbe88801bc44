package unnamed;

/**
 * Continues an expression at a token that follows it (an infix rule of
 * {@link ExpressionParser}): a binary operator, {@code ?}, {@code .}, a type test,
 * a lambda arrow. A rule binds its right side tighter the higher its precedence.
 */
abstract class RuleBase {

	private final int precedence;
	private final boolean rightToLeft;

	/**
	 * False for the rules whose token does not stand between two operands
	 * (the type test and the lambda arrow).
	 */
	final boolean plainOperator;

	RuleBase(int precedence, boolean rightToLeft) {
		this(precedence, rightToLeft, true);
	}

	RuleBase(int precedence, boolean rightToLeft, boolean plainOperator) {
		this.precedence = precedence;
		this.rightToLeft = rightToLeft;
		this.plainOperator = plainOperator;
	}

	/**
	 * @return the precedence: the expression to the right takes only rules of higher
	 *         precedence (of the same too, if the rule groups right to left)
	 */
	int getPrecedence() {
		return precedence;
	}

	/**
	 * @return true if {@code a op b op c} groups as {@code a op (b op c)}
	 */
	boolean isRightToLeft() {
		return rightToLeft;
	}

	/**
	 * @param parser the parser, standing after the token
	 * @param left the expression before the token
	 * @param token the token, already taken
	 * @param context the surroundings, handed on to nested expressions
	 * @param consume handed on to nested expressions
	 * @return the expression that joins left with what follows the token
	 * @throws ParseException if the text after the token does not continue the expression
	 */
	public abstract Expression3 parse(ExpressionParser parser, Expression3 left, SourceNode token, ParseContext context, boolean consume) throws ParseException;
}
