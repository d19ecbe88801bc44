/*
 * Statement with no effect: evaluate returns null and does nothing else, which enclosing
 * evaluators here treat as normal completion.
 */
package unnamed;

import java.util.List;

class NullResultEvaluator extends BaseEvaluator {
    final EvaluationContext context;
    NullResultEvaluator(EvaluationContext evaluationContext, List labels, EvalEnvironment environment) {
        this.context = evaluationContext;
        super(evaluationContext, labels, environment);
    }

    @Override
    public EvalResult evaluate() throws EvaluateException, EvaluationError2 {
        return null;
    }
}
