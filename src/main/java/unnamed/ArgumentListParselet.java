/*
 * Parses a name that may be followed by an argument list, returning either a plain identifier or a
 * call built from the peeked token and the parsed arguments.
 */
package unnamed;

import java.util.List;

class ArgumentListParselet extends ParseStep {

	public ArgumentListParselet() {
		super(ExpressionParser.ASSOC_RIGHT);
	}

	@Override
	public Expression3 parse(ExpressionParser parser, SourceLocation location, ParseContext context, boolean consume) throws ParseException {
		
		IdentifierExpression ident = new IdentifierExpression(location, location, false, location);

		Expression3 result;
		// Only a next token of kind 40 starts a call; in every other case the identifier built
		// above is returned unchanged.
		if (ExpressionParser.lookAhead(parser, 0).kind == 40) {
			
			SourceNode open = ExpressionParser.lookAhead(parser, 0);
			List args = parser.parseArguments();
			
			result = new CallExpression(location, null, null, null, null, null, open, args, parser.handler);
		} else {
			
			// Call-less identifier...
			
			result = ident;
		}
		
		return result;
	}
}
