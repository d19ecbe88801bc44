/*
 * A parse rule applied after a left expression that switches on the kind of the next token. Kind
 * 60 goes to a generic call. Kind 288 goes to an inner creation, with optional type arguments.
 * Kind 297 goes to a qualified access and kind 300 to a NewExpression. Kind 308 becomes a call
 * when a kind-40 token follows the name, and a member select otherwise. Any other kind records an
 * error spanning that token and throws.
 */
package unnamed;

import java.util.List;

class PrimaryExpressionRule extends RuleBase {
    PrimaryExpressionRule(int precedence, boolean rightToLeft) {
        super(precedence, rightToLeft);
    }

    /**
     * Built once at class initialisation and read only by the default branch.
     */
    private static final String unexpectedTokenMessage =
            decryptString(0x24, toXorChars(""));

    @Override
    public Expression3 parse(ExpressionParser parser, Expression3 left, SourceNode token,
                             ParseContext context, boolean precedence) throws ParseException {
        // lookAhead(parser, 0) only peeks: the 60 and default branches leave the token in place,
        // and the other branches consume it with nextToken before building a node.
        switch (ExpressionParser.lookAhead(parser, 0).kind) {
            case 60:
                return ExpressionParser.parseGenericCall(parser, left.getStartPosition(), left, token);
            case 288: {
                SourceNode next = parser.nextToken();
                // Type arguments are parsed only when the token after the consumed one has kind
                // 60; a failure is rethrown through unwrapError, which returns the same exception.
                try {
                    if (ExpressionParser.lookAhead(parser, 0).kind == 60) {
                        parser.parseTypeArguments();
                    }
                } catch (ParseException e) {
                    throw unwrapError(e);
                }
                return ExpressionParser.parseInnerCreation(parser, token, next, left);
            }
            case 297: {
                SourceNode operator = parser.nextToken();
                return parser.parseQualifiedAccess(left.getStartPosition(), left, token, operator);
            }
            case 300: {
                SourceNode newToken = parser.nextToken();
                return new NewExpression(left.getStartPosition(), left, token, newToken, false, parser.handler);
            }
            case 308: {
                SourceNode name = parser.nextToken();
                SourceNode identifier = ExpressionParser.lookAhead(parser, 0);
                // Only a kind-40 token right after the name makes this a CallExpression with
                // parsed arguments; anything else yields a MemberSelectExpression and consumes
                // nothing more.
                if (identifier.kind == 40) {
                    List arguments = parser.parseArguments();
                    return new CallExpression(left.getStartPosition(), null,
                            left, token, null, name, identifier, arguments,
                            parser.handler);
                }
                return new MemberSelectExpression(left.getStartPosition(), left, token, name, parser.handler);
            }
            default:
                // The error is recorded with the offending token's start and end before the throw,
                // so getError() is read after this report exists.
                parser.errors.reportError(unexpectedTokenMessage,
                        ExpressionParser.lookAhead(parser, 0).getStart(),
                        ExpressionParser.lookAhead(parser, 0).getEnd());
                throw new ParseException(parser.errors.getError());
        }
    }

    private static ParseException unwrapError(ParseException error) {
        return error;
    }

    /**
     * Copies the string and XORs its character with 0x2b only when it has exactly one.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2b;
        }
        return chars;
    }

    /**
     * XORs each character in place with key XOR a value from a seven-step cycle chosen by index
     * mod 7, then interns the result.
     */
    private static String decryptString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char enc = chars[i];
            int k;
            switch (i % 7) {
                case 0: k = '!'; break;
                case 1: k = 'X'; break;
                case 2: k = 'T'; break;
                case 3: k = 'N'; break;
                case 4: k = '.'; break;
                case 5: k = ']'; break;
                default: k = '+'; break;
            }
            chars[i] = (char) (enc ^ (key ^ k));
        }
        return new String(chars).intern();
    }
}
