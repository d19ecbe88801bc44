package unnamed;

/**
 * Character classes the tokenizers test; characters outside ASCII belong to none.
 */
public class CharClasses {

	public static final int DIGIT = 1;
	public static final int HEX_DIGIT = 2;
	public static final int OCTAL_DIGIT = 32;

	private static final int[] classes = new int[128];

	static {
		for (int c = '0'; c <= '9'; c++)
			classes[c] |= DIGIT | HEX_DIGIT;
		for (int c = '0'; c <= '7'; c++)
			classes[c] |= OCTAL_DIGIT;
		for (int c = 'a'; c <= 'f'; c++) {
			classes[c] |= HEX_DIGIT;
			classes[c - 'a' + 'A'] |= HEX_DIGIT;
		}
	}

	/**
	 * @param ch a character, or a negative or larger value standing for the end of the text
	 * @param mask the classes, e.g. {@link #OCTAL_DIGIT}
	 * @return true if ch belongs to one of the classes
	 */
	public static boolean hasClass(int ch, int mask) {
		return ch >= 0 && ch < classes.length && (classes[ch] & mask) != 0;
	}

	public static boolean isDigit(int ch) {
		return hasClass(ch, DIGIT);
	}

	public static boolean isHexDigit(int ch) {
		return hasClass(ch, HEX_DIGIT);
	}
}
