package unnamed;

/**
 * The evaluator cannot compile an expression or statement; the message tells what and where.
 */
class EvaluationError extends Exception {

    EvaluationError(String message) {
        super(message);
    }
}
