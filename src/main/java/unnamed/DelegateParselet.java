/*
 * Parses by handing the parser and location to ExpressionParser.parseOperand, ignoring context and
 * consume; the AccessToken constructor argument is unused.
 */
package unnamed;

class DelegateParselet extends ParseStep {

	@Override
	public Expression3 parse(ExpressionParser parser, SourceLocation location, ParseContext context, boolean consume) throws ParseException {
		
		return ExpressionParser.parseOperand(parser, location);
	}
	
	private DelegateParselet() {
		
	}
	
	DelegateParselet(AccessToken token) {
		this();
	}
}
