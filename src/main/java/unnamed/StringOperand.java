package unnamed;

/**
 * A break: the label it leaves, or null for the innermost loop or switch.
 */
final class StringOperand implements EvalResult {
    private final String text;

    StringOperand(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
