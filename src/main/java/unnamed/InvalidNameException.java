package unnamed;

/** A name or entry that breaks the naming rules; the message says why. */
public class InvalidNameException extends Exception {
    public InvalidNameException(String message) {
        super(message);
    }
}
