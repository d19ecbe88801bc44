package unnamed;

/**
 * Parses an expression that starts with a given token (a prefix step of
 * {@link ExpressionParser}): a name, a literal, a keyword, an opening parenthesis,
 * a prefix operator.
 */
abstract class ParseStep {

	/** {@link ExpressionParser#ASSOC_LEFT} or {@link ExpressionParser#ASSOC_RIGHT}. */
	final int associativity;

	ParseStep() {
		this(ExpressionParser.ASSOC_LEFT);
	}

	ParseStep(int associativity) {
		this.associativity = associativity;
	}

	/**
	 * @param parser the parser, standing after the token
	 * @param token the token the expression starts with, already taken
	 * @param context the surroundings, handed on to nested expressions
	 * @param consume handed on to nested expressions
	 * @return the expression
	 * @throws ParseException if the text after the token does not form the expression
	 */
	public abstract Expression3 parse(ExpressionParser parser, SourceLocation token, ParseContext context, boolean consume) throws ParseException;
}
