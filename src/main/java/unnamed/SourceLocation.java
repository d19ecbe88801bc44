package unnamed;

/**
 * A place in a source text taken by one token: its first and last position, its
 * line and the kind of token found there.
 */
public interface SourceLocation {

	/**
	 * @return the position of the first character, or -1 if the place is unknown
	 */
	int getStart();

	/**
	 * @return the position of the last character (inclusive), or -1 if the place is unknown
	 */
	int getEnd();

	/**
	 * @return the line of the place, or -1 if the place is unknown
	 */
	int getLine();

	/**
	 * @return the token kind found at the place (the lexer's code)
	 */
	int getKind();

	/**
	 * @param text the source text the place belongs to
	 * @return the text at the place
	 */
	String textOf(char[] text);

	/**
	 * @return the place as a location
	 */
	SourceLocation asLocation();

	/**
	 * @return the place as a span of text
	 */
	SourceLocation asSpan();
}
