package unnamed;

/**
 * Thrown when a text cannot be parsed; the message tells what is wrong and where.
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
