/*
 * Reads a kind-46 token and then a kind-266 token through expect, and builds a qualified name over
 * a MarkerExpression at the location; the AccessToken constructor argument is unused.
 */
package unnamed;

class QualifiedNameParselet extends ParseStep {

	@Override
	public Expression3 parse(ExpressionParser parser, SourceLocation location, ParseContext context, boolean consume) throws ParseException {
		
		SourceNode dot = ExpressionParser.expect(parser, 46, new int[0]);
		SourceNode identifier = ExpressionParser.expect(parser, 266, new int[0]);
		
		MarkerExpression marker = new MarkerExpression(location, location, 0, location);
		
		return new QualifiedNameExpression(location, marker, dot, identifier);
	}
	
	private QualifiedNameParselet() {
		
	}
	
	QualifiedNameParselet(AccessToken token) {
		this();
	}
}
