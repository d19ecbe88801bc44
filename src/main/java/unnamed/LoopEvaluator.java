/*
 * Runs a loop. An optional init evaluator runs once, then each pass does these steps in order:
 * check for cancellation, test the condition (before the body when checkConditionFirst is set),
 * run the body, evaluate the update expressions, and test the condition afterwards when
 * checkConditionFirst is false. Body results decide the exit: a StringOperand with null text ends
 * the loop with null, a TextOperand with a null or matching label continues the loop, and other
 * results leave it. When needsCleanup is set, a scope is pushed before init and popped in the
 * finally block.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class LoopEvaluator extends BaseEvaluator {
    /**
     * A null condition means the loop ends only through a body result or an exception.
     */
    private Expression2 conditionOperand;
    private BaseEvaluator bodyEvaluator;
    /**
     * True means a false condition skips the body entirely; false gives do-while order, so the
     * body runs at least once.
     */
    private boolean checkConditionFirst;
    private BaseEvaluator initEvaluator;
    private List<Expression2> updateOperands;
    /**
     * When true, one scope wraps init, body and updates together, so names declared by init are
     * visible to the rest of the loop.
     */
    private boolean needsCleanup;
    final EvaluationContext context;
    /**
     * Message of the error thrown when the cancel token reports cancellation at the start of a
     * pass.
     */
    private static final String messageText = decodeString(68, decodeChars(""));


    @Override
    public EvalResult evaluate() throws EvaluateException,EvaluationError2 {
        if (this.needsCleanup) {
            this.context.pushScope();
        }

        try {
            if (this.initEvaluator != null) {
                EvalResult result = this.initEvaluator.evaluate();
                // A non-null init result ends the statement before the first pass; because this
                // happens inside the try, the finally block still pops the scope.
                if (result != null) {
                    return this.propagate(result);
                }
            }

            while(true) {
                try {
                    // Checked once per pass, so a body that never produces a result can still be
                    // stopped from outside.
                    if (this.context.cancelToken.isCancelled()) {
                        throw new EvaluationError2(messageText);
                    }

                    if (this.checkConditionFirst && this.conditionOperand != null) {
                        // Resolved through the context and then cast, so a condition that does not
                        // resolve to a BooleanValue fails the cast.
                        BooleanValue condition = (BooleanValue)EvaluationContext.resolveValue(this.context, this.conditionOperand.evaluateValue());
                        if (!BooleanValue.readValue(condition)) {
                            break;
                        }
                    }

                    EvalResult result2 = this.bodyEvaluator.evaluate();
                    if (result2 != null) {
                        if (result2 instanceof StringOperand) {
                            // A StringOperand with null text ends this loop normally with null;
                            // one with text is propagated outward.
                            if (((StringOperand)result2).getText() == null) {
                                return null;
                            }
                            return this.propagate(result2);
                        }

                        if (!(result2 instanceof TextOperand)) {
                            // A result that is neither a StringOperand nor a TextOperand leaves
                            // the loop as it is, without going through propagate.
                            return result2;
                        }

                        // a labelled result meant for another statement leaves this loop
                        String label = ((TextOperand) result2).getText();
                        // A TextOperand whose label is null, or is accepted by matchesLabel for
                        // this loop, falls through to the update step and the next pass; any other
                        // label is returned outward.
                        if (label != null && !this.matchesLabel(label)) {
                            return result2;
                        }
                    }

                    if (this.updateOperands != null) {
                        Iterator updates = this.updateOperands.iterator();

                        while(updates.hasNext()) {
                            Expression2 operand = (Expression2)updates.next();
                            // Update results are discarded; only their side effects matter.
                            operand.evaluateValue();
                        }
                    }

                    // do-while order: the condition is tested only after the body and updates have
                    // run.
                    if (!this.checkConditionFirst && this.conditionOperand != null) {
                        BooleanValue condition = (BooleanValue)EvaluationContext.resolveValue(this.context, this.conditionOperand.evaluateValue());
                        if (!BooleanValue.readValue(condition)) {
                            break;
                        }
                    }
                } catch (EvaluateException e) {
                    throw e;
                }
            }
        } finally {
            if (this.needsCleanup) {
                // Runs on normal exit, early return and exception alike, so the pushScope above is
                // matched.
                this.context.popScope();
            }

        }

        return null;
    }

    LoopEvaluator(EvaluationContext evaluationContext, List labels, Expression2 conditionOperand, BaseEvaluator bodyEvaluator, boolean checkConditionFirst, BaseEvaluator initEvaluator, List updateOperands, boolean needsCleanup, EvalEnvironment environment) {
        this.context = evaluationContext;
        super(evaluationContext, labels, environment);
        this.conditionOperand = conditionOperand;
        this.bodyEvaluator = bodyEvaluator;
        this.checkConditionFirst = checkConditionFirst;
        this.initEvaluator = initEvaluator;
        this.updateOperands = updateOperands;
        this.needsCleanup = needsCleanup;
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 115;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 8;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
