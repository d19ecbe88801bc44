package unnamed;

/**
 * Thrown when an XML document lacks an element it needs or holds one that
 * cannot be read.
 */
public class XmlException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlException(String message) {
		super(message);
	}
}
