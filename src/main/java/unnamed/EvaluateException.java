package unnamed;

/**
 * The evaluated code threw: carries the exception object thrown in the debuggee. Unchecked, as
 * the nodes catch it around code that need not throw it.
 */
class EvaluateException extends RuntimeException {
    final EvaluationContext context;
    private final ObjectValue thrown;

    EvaluateException(EvaluationContext context, ObjectValue thrown) {
        this.context = context;
        this.thrown = thrown;
    }

    static ObjectValue getObjectValue(EvaluateException exception) {
        return exception.thrown;
    }

    /** The thrown object as the debuggee writes it. */
    @Override
    public String getMessage() {
        return String.valueOf(thrown);
    }
}
