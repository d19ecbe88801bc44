/*
 * Checks an assertion. The condition is evaluated, resolved through EvaluationContext.resolveValue
 * and cast to BooleanValue. If it is true, the step ends with a null result. If it is false, the
 * optional fallback expression supplies the value given to assertionMessage, and the step throws
 * EvaluateException with that message.
 */
package unnamed;

import java.util.List;

final class AssertionStep extends BaseEvaluator {
  private Expression2 condition;
  private Expression2 fallback;
  final EvaluationContext context;

  AssertionStep(EvaluationContext _ctx,
                        List context,
                        Expression2 condition,
                        Expression2 fallback,
                        EvalEnvironment env) {
    super(_ctx, context, env);
    this.context = _ctx;
    this.condition = condition;
    this.fallback = fallback;
  }

  public EvalResult evaluate() throws EvaluateException, EvaluationError2 {
    BooleanValue ok = (BooleanValue)EvaluationContext.resolveValue(context, condition.evaluate());
    if(BooleanValue.readValue(ok))
      return null;

    TypedValue msg = null;
    // With no fallback, msg stays null and assertionMessage receives null.
    if(fallback != null) {
      msg = fallback.evaluate();
    }
    throw new EvaluateException(context, context.assertionMessage(msg) );
  }
}
