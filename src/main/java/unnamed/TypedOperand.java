package unnamed;

/**
 * A return: the value returned, or null when there is none.
 */
final class TypedOperand implements EvalResult {
    private final TypedValue value;

    TypedOperand(TypedValue value) {
        this.value = value;
    }
}
