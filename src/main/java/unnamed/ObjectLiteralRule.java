/*
 * A parse rule that peeks at the next token to choose between two node shapes. If the next token's
 * kind is 123, it consumes it, parses a block body, requires a kind-125 token and builds a
 * LambdaExpression that starts at the left expression. Otherwise it parses one operand bounded by
 * this rule's precedence and wraps it in a UnaryExpression. The message string is built once, when
 * the class is initialised.
 */
package unnamed;

import java.util.List;

class ObjectLiteralRule extends RuleBase {
    /**
     * toXorChars makes a fresh array, and decryptString rewrites that array in place and returns
     * the interned String.
     */
    private static final String closingBraceToken = decryptString(16, toXorChars(""));

    ObjectLiteralRule(int precedence) {
        super(precedence, true, false);
    }

    @Override
    public Expression3 parse(ExpressionParser parser, Expression3 left, SourceNode token, ParseContext context, boolean someFlag) throws ParseException {
        if (ExpressionParser.lookAhead(parser, 0).kind == 123) {
            SourceNode openBrace = parser.nextToken();
            List members = parser.parseBlockBody();
            // The message and an empty int array go to expectWithMessage for the case where the
            // kind-125 token is not next.
            SourceNode closeBrace = ExpressionParser.expectWithMessage(parser, 125, closingBraceToken, new int[0]);
            return new LambdaExpression(left.getStartPosition(), token, openBrace, members, closeBrace);
        }
        // The operand limit is the precedence, less one for a right-to-left rule: precedence 5
        // passes 5 left-to-right and 4 right-to-left.
        int endIndex = getPrecedence();
        int includeFlag = isRightToLeft() ? 1 : 0;
        Expression3 value = parser.parseExpression(endIndex - includeFlag, context, someFlag);
        return new UnaryExpression(left.getStartPosition(), token, value, value.getEndPosition());
    }

    private static ParseException unwrapError(ParseException e) {
        return e;
    }

    /**
     * Copies the string to a new char array and XORs its character with 0xb only when there is
     * exactly one; other lengths come back as a plain copy.
     */
    private static char[] toXorChars(String source) {
        char[] result = source.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 0xb);
        }
        return result;
    }

    /**
     * Each character is XORed with key XOR a value taken from a fixed seven-step cycle by index
     * mod 7, so indexes 0 and 7 use the same value; interning lets equal results share one String
     * instance.
     */
    private static String decryptString(int key, char[] data) {
        for (int i = 0; i < data.length; i = i + 1) {
            char ch = data[i];
            int secondary;
            switch (i % 7) {
                case 0:
                    secondary = 12;
                    break;
                case 1:
                    secondary = 124;
                    break;
                case 2:
                    secondary = 95;
                    break;
                case 3:
                    secondary = 60;
                    break;
                case 4:
                    secondary = 115;
                    break;
                case 5:
                    secondary = 33;
                    break;
                default:
                    secondary = 11;
                    break;
            }
            data[i] = (char) (ch ^ (key ^ secondary));
        }
        return new String(data).intern();
    }
}
