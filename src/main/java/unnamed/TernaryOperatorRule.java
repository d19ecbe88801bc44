/*
 * Parses the rest of a conditional once the condition and the question token are known. It parses
 * a middle expression with limit -1 and the flag forced false, then requires a kind-58 token, then
 * parses a last expression bounded by precedence minus one. The three parts are combined into a
 * TernaryExpression.
 */
package unnamed;

class TernaryOperatorRule extends RuleBase {
    private static final String expectedColonToken = decryptString(109, toXorChars(""));

    TernaryOperatorRule(int precedence) {
        super(precedence, true);
    }

    @Override
    public Expression3 parse(ExpressionParser parser, Expression3 conditionExpr, SourceNode questionToken, ParseContext parseContext, boolean someFlag) throws ParseException {
        Expression3 thenExpr = parser.parseExpression(-1, parseContext, false);
        // The token returned here is discarded; the call only makes sure a kind-58 token comes
        // next, with the message attached.
        ExpressionParser.expectWithMessage(parser, 58, expectedColonToken, new int[0]);
        // The caller's flag reaches only this last part: precedence 3 passes limit 2 here.
        Expression3 elseExpr = parser.parseExpression(getPrecedence() - 1, parseContext, someFlag);
        return new TernaryExpression(conditionExpr, thenExpr, elseExpr);
    }

    /**
     * Copies the string and XORs its character with 0x4f only when it has exactly one.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4f;
        }
        return chars;
    }

    /**
     * XORs each character in place with key XOR a value from a seven-step cycle picked by index
     * mod 7, then interns the String.
     */
    private static String decryptString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char enc = chars[i];
            int k;
            switch (i % 7) {
                case 0: k = 38; break;
                case 1: k = 31; break;
                case 2: k = 5; break;
                case 3: k = 99; break;
                case 4: k = 14; break;
                case 5: k = 120; break;
                default: k = 79; break;
            }
            chars[i] = (char) (enc ^ (key ^ k));
        }
        return new String(chars).intern();
    }
}
