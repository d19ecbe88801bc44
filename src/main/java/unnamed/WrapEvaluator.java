/*
 * Evaluates the optional operand, wraps its value in a TypedOperand and passes that to propagate
 * as the statement's result, so a value-carrying result is produced even when there is no operand.
 */
package unnamed;

import java.util.List;

class WrapEvaluator extends BaseEvaluator {
    private Expression2 operand;
    final EvaluationContext context;

    WrapEvaluator(EvaluationContext evaluationContext, List labels, Expression2 operand, EvalEnvironment environment) {
        this.context = evaluationContext;
        super(evaluationContext, labels, environment);
        this.operand = operand;
    }

    @Override
    public EvalResult evaluate() throws EvaluateException, EvaluationError2 {
        TypedValue val = null;

        // With no operand, the TypedOperand wraps a null value.
        if (this.operand != null) {
            val = this.operand.evaluateValue();
        }

        TypedValue value;
        value = val;
        return this.propagate(new TypedOperand(value));
    }
}
