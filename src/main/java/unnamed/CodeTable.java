package unnamed;

/**
 * A tokenizer: {@link #report(Object, char[], int, String)} starts it on a text,
 * then {@link #nextToken(Cursor2)} returns one token code after the other (0 at the end).
 */
public interface CodeTable {

	/**
	 * Starts tokenizing.
	 * @param options the options, an {@link OptionSource} or null
	 * @param text the text
	 * @param length the end of the text
	 * @param source the name of the source, used in error messages
	 */
	void report(Object options, char[] text, int length, String source);

	/**
	 * Reads the next token.
	 * @param at receives the first and last position and the line of the token
	 * @return the token code, 0 at the end of the text
	 */
	int nextToken(Cursor2 at);

	/**
	 * @return 0 normally, 2 after an error was reported
	 */
	int getState();

	/**
	 * Reports an error at a token, unless one is pending.
	 * @param message the message
	 * @param at the token, or null to keep the message as it is
	 */
	void setError(String message, Cursor2 at);
}
