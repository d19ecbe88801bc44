/*
 * Parses what follows a name. An argument list makes a call, a dot makes a member select or a
 * method call, and kind 338 starts an assignment. Anything else reports an error and throws. The
 * error text is built once at class load by toChars and decodeText.
 */
package unnamed;

import java.util.List;

class CallOrSelectParselet extends ParseStep {
	private static final String errorMessage = decodeText(1, toChars(""));
	
	public CallOrSelectParselet() {
		super(ExpressionParser.ASSOC_RIGHT);
	}

	@Override
	public Expression3 parse(ExpressionParser parser, SourceLocation location, ParseContext context, boolean consume) throws ParseException {
		
		IdentifierExpression ident = new IdentifierExpression(location, location, true, location);

		Expression3 result;
		if (ExpressionParser.lookAhead(parser, 0).kind == 40) {
			
			SourceNode open = ExpressionParser.lookAhead(parser, 0);
			List args = parser.parseArguments();
			
			result = new CallExpression(location, null, null, null, null, null, open, args, parser.handler);
		} else if (ExpressionParser.lookAhead(parser, 0).kind == 46) {
			
			SourceNode dot = parser.nextToken();
			
			SourceNode identifier;
			// The set of expected kinds passed with kind 308 is empty when isAdjacent holds;
			// otherwise it also lists kind 60.
			if (parser.isAdjacent()) {
				identifier = ExpressionParser.expect(parser, 308, new int[0]);
			} else {
				identifier = ExpressionParser.expect(parser, 308, new int[]{60});
			}
			
			// A kind-40 token after the selected name turns the select into a call on ident,
			// recording the dot and the name.
			if (ExpressionParser.lookAhead(parser, 0).kind == 40) {
				
				SourceNode open = ExpressionParser.lookAhead(parser, 0);
				List args = parser.parseArguments();
				
				result = new CallExpression(location, null, ident, dot, null, identifier, open, args, parser.handler);
			} else {
				result = new MemberSelectExpression(location, ident, dot, identifier, parser.handler);
			}
		} else if (ExpressionParser.lookAhead(parser, 0).kind == 338) {
			
			SourceNode arrow = parser.nextToken();
			result = ExpressionParser.finishAssignment(parser, ident.getName(), ident, null, arrow);
		} else {
			
			// The reported span is the offending token's start and end, and the thrown exception
			// carries the error that parser.errors stored.
			parser.errors.reportError(errorMessage, ExpressionParser.lookAhead(parser, 0).getStart(), ExpressionParser.lookAhead(parser, 0).getEnd());
			throw new ParseException(parser.errors.getError());
		}
		
		return result;
	}
	
	/**
	 * A one-character input is XORed with a fixed constant before decodeText; longer inputs pass
	 * through unchanged.
	 */
	private static char[] toChars(String str) {
		
		char[] data = str.toCharArray();
		if (data.length == 1) {
			data[0] ^= 0x2C;
		}
		
		return data;
	}
	
	/**
	 * Each char is XORed with token and with one of seven values chosen by index % 7, so chars
	 * seven positions apart share a key; the result is interned.
	 */
	private static String decodeText(int token, char[] data) {
		
		int len = data.length;
		
		int index = 0;
		while (len > index) {
			
			int b = 0;
			switch (index % 7) {
			
			case 0:
				b = 113;
				break;
				
			case 1:
				b = 61;
				break;
				
			case 2:
				b = 74;
				break;
				
			case 3:
				b = 82;
				break;
				
			case 4:
				b = 119;
				break;
				
			case 5:
				b = 25;
				break;
				
			default:
				b = 44;
				break;
			}
			
			data[index] ^= (char)b ^ token;
			
			index++;
		}
		
		return new String(data).intern();
	}
}
