/*
 * Evaluation step that wraps its stored name in a StringOperand and passes it to propagate; it
 * matches NameStep except for the operand type.
 */
package unnamed;

import java.util.List;

class StringStep extends BaseEvaluator {
  private String name;
  final EvaluationContext context;

  StringStep(EvaluationContext _ctx, List context, String name, Expression2 modifier,
                        EvalEnvironment env) {
    super(_ctx, context, env);
    this.context = _ctx;
    this.name = name;
  }

  public EvalResult evaluate() {
    StringOperand operand = new StringOperand(name);
    return propagate(operand);
  }
}
