/*
 * Evaluates a throw statement: the operand must yield an ObjectValue, which is wrapped in an
 * EvaluateException and thrown. A null reference instead throws the context's null-reference
 * exception, so evaluate never returns normally.
 */
package unnamed;

import java.util.List;

final class ThrowEvaluator extends BaseEvaluator {
    private Expression2 operand;
    final EvaluationContext context;

    @Override
    public EvalResult evaluate() throws EvaluateException, EvaluationError2 {
        ObjectValue objVal = (ObjectValue)this.operand.evaluateValue();
        if (objVal.getValue() == null) {
            throw new EvaluateException(context,context.nullReference());
        } else {
            throw new EvaluateException(this.context, objVal);
        }
    }

    ThrowEvaluator(EvaluationContext evaluationContext, List labels, Expression2 operand, EvalEnvironment environment) {
        this.context = evaluationContext;
        super(evaluationContext, labels, environment);
        this.operand = operand;
    }

}
