package unnamed;

import java.util.List;

/**
 * A statement of the evaluator. Running it gives null when it completes normally, else how it
 * ended ({@link EvalResult}); it may carry labels, which a break can name.
 */
abstract class BaseEvaluator implements EvaluationResult2 {
    final EvaluationContext context;
    private final List<String> labels;
    final EvalEnvironment<?> env;

    BaseEvaluator(EvaluationContext context, List labels, EvalEnvironment<?> env) {
        this.context = context;
        this.labels = labels;
        this.env = env;
    }

    BaseEvaluator(EvaluationContext context) {
        this(context, null, null);
    }

    public abstract EvalResult evaluate() throws EvaluateException, EvaluationError2;

    /** Whether this statement carries the label. */
    boolean matchesLabel(String label) {
        return label != null && labels != null && labels.contains(label);
    }

    /**
     * The result of this statement once its body ended with the given one: a break to one of
     * its labels ends here and the statement completes normally; anything else goes on out.
     */
    EvalResult propagate(EvalResult result) {
        if (result instanceof StringOperand && matchesLabel(((StringOperand) result).getText()))
            return null;
        return result;
    }
}
