/*
 * A parse rule that scans ahead to choose between lambda parameters followed by a kind-338 token
 * and an ordinary parenthesised expression. findClosingParen and indexAfterType report extra
 * results through one-element arrays. The arrow path is taken only when the closing index is
 * non-negative, the depth counter is back at zero and the token at the index after the type has
 * kind 338.
 */
package unnamed;

class ParenthesizedOrArrowRule extends RuleBase {
    ParenthesizedOrArrowRule(int precedence, boolean rightToLeft) {
        super(precedence, rightToLeft);
    }

    @Override
    public Expression3 parse(ExpressionParser parser, Expression3 leftExpr, SourceNode leftToken, ParseContext parseContext, boolean someFlag) throws ParseException {
        int[] depthCounter = new int[1];
        int closeParenIndex = parser.findClosingParen(0, depthCounter);
        if (closeParenIndex >= 0 && depthCounter[0] == 0) {
            boolean[] arrowFound = new boolean[1];
            int arrowTokenIndex = ExpressionParser.indexAfterType(parser, closeParenIndex, arrowFound);
            if (arrowTokenIndex >= 0 && ExpressionParser.lookAhead(parser, arrowTokenIndex).kind == 338) {
                ExpressionParser.allowDiamond(parser, false);
                parser.parseLambdaParameters();
                SourceNode arrowToken = ExpressionParser.expect(parser, 338, new int[]{91, 64});
                // The arrow path builds its result with finishAssignment, passing null as the
                // third operand and the arrow token last.
                return ExpressionParser.finishAssignment(parser, leftExpr.getStartPosition(), leftExpr, null, arrowToken);
            }
        }

        // The limit is the precedence, less one when the rule is right-to-left: precedence 4 gives
        // 4 or 3.
        int depth = getPrecedence();
        int openParenIndex = isRightToLeft() ? 1 : 0;
        Expression3 expr = parser.parseExpression(depth - openParenIndex, parseContext, someFlag);
        return new ParenExpression(leftExpr, leftToken, expr);
    }

    private static ParseException unwrapError(ParseException e) { return e; }
}
