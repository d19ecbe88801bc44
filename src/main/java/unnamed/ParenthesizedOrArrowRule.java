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
            int arrowTokenIndex = ExpressionParser.access$5300(parser, closeParenIndex, arrowFound);
            if (arrowTokenIndex >= 0 && ExpressionParser.access$2700(parser, arrowTokenIndex).kind == 338) {
                ExpressionParser.access$5400(parser, false);
                parser.parseLambdaParameters();
                SourceNode arrowToken = ExpressionParser.access$3000(parser, 338, new int[]{91, 64});
                return ExpressionParser.access$2900(parser, leftExpr.getStartPosition(), leftExpr, null, arrowToken);
            }
        }

        int depth = getPrecedence();
        int openParenIndex = isRightToLeft() ? 1 : 0;
        Expression3 expr = parser.parseExpression(depth - openParenIndex, parseContext, someFlag);
        return new ParenExpression(leftExpr, leftToken, expr);
    }

    private static ParseException unwrapError(ParseException e) { return e; }
}
