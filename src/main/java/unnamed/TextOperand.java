package unnamed;

/**
 * A continue: the label of the loop it continues, or null for the innermost loop.
 */
final class TextOperand implements EvalResult {
    private final String text;

    TextOperand(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
