package unnamed;

/**
 * An evaluation of {@link EvaluationManager} fails: the evaluated code threw the object held (a
 * catch clause of the evaluated code may catch it), or the evaluation itself cannot go on (the
 * message tells why; nothing catches it).
 */
class EvalException extends Exception {
    private final ValueHolder thrown;

    EvalException(EvaluationManager manager, String message) {
        super(message);
        thrown = null;
    }

    EvalException(EvaluationManager manager, ValueHolder thrown) {
        super(thrown.getText());
        this.thrown = thrown;
    }

    /** The object the evaluated code threw; null when the evaluation failed otherwise. */
    static ValueHolder thrownValue(EvalException e) {
        return e.thrown;
    }
}
