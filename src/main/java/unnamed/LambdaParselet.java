/*
 * Parses a parenthesized construct. While the parser has more input, it reads a parameter list and
 * an arrow, then a block or expression body, as a lambda. Otherwise it parses a block or an
 * expression as a group. Messages for missing closers are decoded once at class load.
 */
package unnamed;

import java.util.List;

class LambdaParselet extends ParseStep {

	@Override
	public Expression3 parse(ExpressionParser parser, SourceLocation location, ParseContext context, boolean consume) throws ParseException {
		
		if (parser.hasMore()) {
			
			// Kind 308 followed by kind 44 takes the identifier-list path. Any other token that is
			// not kind 41 is read with trailing commas allowed. A kind-41 token is simply
			// consumed.
			if (ExpressionParser.lookAhead(parser, 0).kind == 308 && ExpressionParser.lookAhead(parser, 1).kind == 44) {
				
				// Comma-separated identifiers up to the closing parenthesis
				parser.advance();
				ExpressionParser.expect(parser, 41, new int[]{308});
			} else if (ExpressionParser.lookAhead(parser, 0).kind != 41) {
				
				ExpressionParser.allowTrailingComma(parser, true);
				
				ExpressionParser.expect(parser, 41, new int[]{44});
			} else {
				parser.nextToken();
			}

			SourceNode arrow = ExpressionParser.expect(parser, 339, new int[0]);
			
			// A kind-123 token after the arrow opens a block body closed by kind 125. Any other
			// token starts an expression body parsed at precedence -1, whose end position bounds
			// the UnaryExpression.
			if (ExpressionParser.lookAhead(parser, 0).kind == 123) {
				
				SourceNode open = parser.nextToken();
				List items = parser.parseBlockBody();
				SourceNode close = ExpressionParser.expectWithMessage(parser, 125, errorMessages[0], new int[0]);
				return new LambdaExpression(location, arrow, open, items, close);
			}
			
			Expression3 body = parser.parseExpression(-1, context, consume);
			return new UnaryExpression(location, arrow, body, body.getEndPosition());
		}

		Expression3 item;
		// Without more input, a body block goes to the static parseBlockBody; otherwise the
		// expression must be followed by kind 41, which is reported with the second message.
		if (ExpressionParser.isBodyBlock(parser, 0)) {
			item = ExpressionParser.parseBlockBody(parser, location);
		} else {
			item = parser.parseExpression(-1, context, consume);
			ExpressionParser.expectWithMessage(parser, 41, errorMessages[1], new int[0]);
		}
		
		return new GroupExpression(location, item, parser.handler);
	}
	
	private LambdaParselet() {
		
	}
	
	LambdaParselet(AccessToken token) {
		this();
	}
	
	private static final String[] errorMessages;
	static {
		
		String[] messages = new String[2];
		// Prefilled so that every slot holds a non-null String, however many chunks are decoded.
		java.util.Arrays.fill(messages, "");
		
		// Error messages are encoded into obfuscated String constants.
		int index = 0;
		String encoded = "";
		int len = encoded.length();
		// Chunks sit back to back: the first is 15 chars from index 0, and the char after each
		// chunk gives the next chunk's length; ++cur skips that length char.
		int chunkLeft = 15;
		
		int cur = -1;
		while (len > 0) {
			int end = ++cur + chunkLeft;
			messages[index++] = decodeText(127, toChars(encoded.substring(cur, end)));
			
			if ((cur+=chunkLeft) < len) {
				chunkLeft = encoded.charAt(cur);
			} else {
				break;
			}
		}
		
		errorMessages = messages;
	}
	
	/**
	 * The same one-character step as in CallOrSelectParselet, with its own constant.
	 */
	private static char[] toChars(String str) {
		
		char[] data = str.toCharArray();
		if (data.length == 1) {
			data[0] ^= 0x5A;
		}
		
		return data;
	}
	
	/**
	 * Uses the same per-char XOR scheme as CallOrSelectParselet with its own seven values; the
	 * static block passes token 127.
	 */
	private static String decodeText(int token, char[] data) {
		
		int len = data.length;
		
		int index = 0;
		while (len > index) {
			
			int b = 0;
			switch (index % 7) {
			
			case 0:
				b = 53;
				break;
			case 1:
				b = 126;
				break;
				
			case 2:
				b = 42;
				break;
				
			case 3:
				b = 20;
				break;
				
			case 4:
				b = 63;
				break;
				
			case 5:
				b = 35;
				break;
				
			default:
				b = 90;
				break;
			}
			
			data[index] ^= (char)b ^ token;
			
			index++;
		}
		
		return new String(data).intern();
	}
}
