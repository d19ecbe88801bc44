/*
 * An EvaluationResult that carries an Expression rather than a computed value.
 */
package unnamed;

public class ExpressionValue extends EvaluationResult {
  private Expression expression;

  public ExpressionValue(Expression expr) {
    this.expression = expr;
  }

  public Expression getExpression() {
    return expression;
  }

}
