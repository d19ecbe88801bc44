package unnamed;

/** A text could not be decoded or encoded with a charset. */
public class CharsetException extends Exception {
    private final int errorIndex;

    public CharsetException(String message, int errorIndex) {
        super(message);
        this.errorIndex = errorIndex;
    }

    /** Index of the first character that could not be encoded, or -1. */
    public int getErrorIndex() {
        return errorIndex;
    }
}
