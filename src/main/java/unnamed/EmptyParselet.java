/*
 * Produces an EmptyExpression at the given location without reading any tokens; the AccessToken
 * constructor argument is unused.
 */
package unnamed;

class EmptyParselet extends ParseStep {

	@Override
	public Expression3 parse(ExpressionParser parser, SourceLocation location, ParseContext context, boolean consume) {
		return new EmptyExpression(location);
	}
	
	private EmptyParselet() {
		
	}
	
	EmptyParselet(AccessToken token) {
		this();
	}
}
