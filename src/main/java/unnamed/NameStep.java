/*
 * Evaluation step that wraps its stored name in a TextOperand and passes it to
 * BaseEvaluator.propagate; the name is not looked up or resolved here.
 */
package unnamed;

import java.util.List;

class NameStep extends BaseEvaluator {
  private String name;
  final EvaluationContext context;

  NameStep(EvaluationContext _ctx, List context, String name, EvalEnvironment env) {
    super(_ctx, context, env);
    this.context = _ctx;
    this.name = name;
  }

  public EvalResult evaluate() {
    TextOperand operand = new TextOperand(name);
    return propagate(operand);
  }
}
