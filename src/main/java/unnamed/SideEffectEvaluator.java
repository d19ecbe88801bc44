/*
 * Runs an expression statement: evaluate computes the operand only for its side effects, discards
 * the value and returns null so that execution continues.
 */
package unnamed;

import java.util.List;

class SideEffectEvaluator extends BaseEvaluator {
    private Expression2 operand;
    final EvaluationContext context;

    SideEffectEvaluator(EvaluationContext evaluationContext, List labels, Expression2 operand, EvalEnvironment environment) {
        this.context = evaluationContext;
        super(evaluationContext, labels, environment);
        this.operand = operand;
    }

    @Override
    public EvalResult evaluate() throws EvaluateException, EvaluationError2 {
        this.operand.evaluateValue();
        return null;
    }
}
