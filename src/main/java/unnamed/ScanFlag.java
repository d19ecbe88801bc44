package unnamed;

/**
 * How {@link TextUtil#format} writes an error message.
 */
public enum ScanFlag {
	/** The message is one line, without the text line and marker below it. */
	SINGLE_LINE,
	/** A place at the start of a line is moved back to the end of the text before it. */
	AT_OR_BEFORE
}
