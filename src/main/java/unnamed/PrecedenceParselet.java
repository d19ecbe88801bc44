/*
 * Parses an operand at the precedence fixed at construction and wraps it in a ConvertedExpression
 * at the given location; associativity comes from the constructor flag.
 */
package unnamed;

class PrecedenceParselet extends ParseStep {

	private int precedence;

	PrecedenceParselet(int precedence, boolean leftAssociative) {
		super(leftAssociative ? ExpressionParser.ASSOC_LEFT : ExpressionParser.ASSOC_RIGHT);
		
		this.precedence = precedence;
	}
	
	@Override
	public Expression3 parse(ExpressionParser parser, SourceLocation location, ParseContext context, boolean consume) throws ParseException {

		Expression3 expr = parser.parseExpression(precedence, context, consume);
		
		return new ConvertedExpression(expr, location, parser.handler);
	}
}
