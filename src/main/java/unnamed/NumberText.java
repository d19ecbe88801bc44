package unnamed;

/** Numbers as fixed-width text. */
final class NumberText {
    private NumberText() {
    }

    /** @return the low digits (hex digits) of the value in lower-case hex, led by zeros */
    static String toHex(int value, int digits) {
        String text = Integer.toHexString(value);
        if (text.length() >= digits) {
            return text.substring(text.length() - digits);
        }
        return "0".repeat(digits - text.length()) + text;
    }
}
