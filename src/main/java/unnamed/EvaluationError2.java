package unnamed;

/**
 * The evaluation itself failed (it was cancelled, the debuggee is gone...), as opposed to the
 * evaluated code throwing ({@link EvaluateException}).
 */
class EvaluationError2 extends Exception {

    EvaluationError2(String message) {
        super(message);
    }
}
