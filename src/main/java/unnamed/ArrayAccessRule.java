/*
 * A parse rule that reads an operand through ExpressionParser.parseType, with all three flags
 * false, and pairs it with the already-parsed left expression in an ArrayAccessExpression starting
 * at that expression's start.
 */
package unnamed;

class ArrayAccessRule extends RuleBase {
    ArrayAccessRule(int precedence, boolean enabled) {
        super(precedence, enabled, false);
    }

    @Override
    public Expression3 parse(ExpressionParser parser, Expression3 arrayExpr, SourceNode openBracket, ParseContext parseContext, boolean someFlag) throws ParseException {
        MarkerExpression indexExpr = ExpressionParser.parseType(parser, false, false, false);
        return new ArrayAccessExpression(arrayExpr.getStartPosition(), arrayExpr, indexExpr, parser.handler);
    }
}
