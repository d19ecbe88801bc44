/*
 * Evaluates an if / else-if / else chain. The main condition is resolved to a BooleanValue, and
 * when it is true the then evaluator runs. Otherwise each BindingPair in elseIfBranches is tried
 * in list order, and a pair whose first element is null acts as an unconditional else. The result
 * of a taken branch goes through propagate, and when no branch is taken the result is null.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class ConditionalEvaluator extends BaseEvaluator {
    private Expression2 condition;
    private BaseEvaluator thenEvaluator;
    /**
     * Each pair holds a condition expression (first, which may be null) and the evaluator to run
     * (second); a null list means there are no else branches at all.
     */
    private List<BindingPair> elseIfBranches;
    final EvaluationContext context;

    @Override
    public EvalResult evaluate() throws EvaluateException, EvaluationError2 {
        // The value is resolved through the context before the cast, so the condition must yield
        // something that resolves to a BooleanValue; anything else fails the cast.
        BooleanValue cond = (BooleanValue)EvaluationContext.resolveValue(this.context, this.condition.evaluateValue());

        try {
            if (BooleanValue.readValue(cond)) {
                return this.propagate(this.thenEvaluator.evaluate());
            }
        } catch (EvaluateException e) {
            throw e;
        }

        if (this.elseIfBranches != null) {
            Iterator branches = this.elseIfBranches.iterator();

            while(true) {
                while(true) {
                    while(branches.hasNext()) {
                        BindingPair pair = (BindingPair)branches.next();
                        BooleanValue elseIfCond = null;

                        try {
                            // a branch without a condition is the final else
                            if (BindingPair.first(pair) == null) {
                                return this.propagate(BindingPair.second(pair).evaluate());
                            }
                        } catch (EvaluateException e) {
                            throw e;
                        }

                        // A condition is evaluated only after every earlier one was false, so its
                        // side effects never happen once an earlier branch is taken.
                        elseIfCond = (BooleanValue)EvaluationContext.resolveValue(this.context, BindingPair.first(pair).evaluateValue());

                        try {
                            if (BooleanValue.readValue(elseIfCond)) {
                                return this.propagate(BindingPair.second(pair).evaluate());
                            }
                        } catch (EvaluateException e) {
                            throw e;
                        }
                    }

                    // Reached when every condition was false and no unconditional else exists,
                    // including an empty list.
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    ConditionalEvaluator(EvaluationContext evaluationContext, List labels, Expression2 condition, BaseEvaluator thenEvaluator, List elseIfBranches, EvalEnvironment environment) {
        this.context = evaluationContext;
        super(evaluationContext, labels, environment);
        this.condition = condition;
        this.thenEvaluator = thenEvaluator;
        this.elseIfBranches = elseIfBranches;
    }

}
