package unnamed;

/**
 * A lexer used for colouring: it styles one range of text at a time and carries
 * its state from one line to the next.
 */
public interface StyleSet {

	/**
	 * Sets the style (bits 0-5) of each character of text[start..end) in attrs,
	 * 0x40 on the first character of a token that does not continue an open
	 * comment, text block or string and 0x80 on the last character of a token
	 * that leaves nothing open. Characters with 0x100 or 0x200 set keep their
	 * attributes; leading 0x200 characters are skipped.
	 * @param options the options (may be null where the lexer allows it)
	 * @param text the text
	 * @param attrs the attributes, one per character
	 * @param start the first position
	 * @param end the end of the range
	 * @param state the state returned for the line before, 0 at the start
	 * @param flags further state bits from the caller
	 * @param sink told the first position whose style changed, or -1
	 * @return the state to carry to the next line
	 */
	int scan(OptionSource options, char[] text, char[] attrs, int start, int end, int state, int flags, ErrorSink sink);
}
