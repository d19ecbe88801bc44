package unnamed;

/**
 * The colouring loop of the lexers behind the language descriptors
 * ({@link LanguageSettings}, {@link CharsetLanguageBase}, {@link ErrorReporter}):
 * reads tokens with {@link #nextToken(Cursor2)} and writes their styles, as
 * {@link StyleSet} asks.
 */
abstract class StyledLexer implements StyleSet {

	/** Characters that form an operator token of their own. */
	private static final String OPERATORS = "+-*/%=<>!&|^~?:";

	protected char[] text;	//text to read
	protected int pos;	//next position to read
	protected int end;	//end of the text
	protected int line;	//number of line breaks read
	protected int open;	//kind of the comment or string still open at pos, 0 if none
	protected boolean styling;	//true while colouring, false while tokenizing

	/**
	 * Reads the next token.
	 * @param at receives the first and last position and the line of the token
	 * @return the token code, 0 at the end of the text
	 */
	public abstract int nextToken(Cursor2 at);

	/**
	 * @return the style of a token: 1 string, 2 keyword, 3 comment, 4 number,
	 *         5 operator, 6 identifier, 13-15 brackets, 0 other
	 */
	protected int styleOf(int code) {
		switch (code) {
		case 308: return 6;
		case 309: return 4;
		case 312: return 1;
		case 342: return 2;
		case 343: return 3;
		case '{': case '}': return 13;
		case '(': case ')': return 14;
		case '[': case ']': return 15;
		default: return OPERATORS.indexOf(code) >= 0 ? 5 : 0;
		}
	}

	/** Takes up the state a line begins in. */
	protected void startLine(int state) {
		open = state;
	}

	/** @return the state the next line begins in */
	protected int lineState() {
		return open;
	}

	@Override
	public int scan(OptionSource options, char[] text, char[] attrs, int start, int end, int state, int flags, ErrorSink sink) {
		this.text = text;
		this.end = end;
		styling = true;
		startLine(state);
		pos = start;
		while (pos < end && (attrs[pos] & 0x200) != 0)
			pos++;
		int changed = -1;
		int done = pos;
		boolean continued = open != 0;
		Cursor2 at = new Cursor2();
		for (int code; (code = nextToken(at)) != 0; continued = false) {
			changed = paint(attrs, done, at.start, 0, changed);
			done = at.end + 1;
			changed = paint(attrs, at.start, done, styleOf(code), changed);
			if (open == 0)
				attrs[at.end] |= 0x80;
			if (!continued)
				attrs[at.start] |= 0x40;
		}
		changed = paint(attrs, done, end, 0, changed);
		this.text = null;
		if (sink != null)
			sink.onError(changed);
		return lineState();
	}

	/** Sets the style of attrs[from..to) where no 0x100 or 0x200 protects it. */
	private static int paint(char[] attrs, int from, int to, int style, int changed) {
		for (int i = from; i < to; i++) {
			int old = attrs[i];
			if ((old & 0x300) == 0) {
				attrs[i] = (char) (old & 0xFF00 | style);
				if (changed < 0 && style != (old & 0x3F))
					changed = i;
			}
		}
		return changed;
	}

	/** Moves pos forward to p, counting the line breaks passed. */
	protected void moveTo(int p) {
		for (; pos < p; pos++) {
			if (text[pos] == '\n')
				line++;
		}
	}

	/** @return the first position of s at or after pos, or -1 */
	protected int find(String s) {
		for (int i = pos; i <= end - s.length(); i++) {
			if (startsWith(i, s))
				return i;
		}
		return -1;
	}

	/** @return true if the text at pos starts with s */
	protected boolean at(String s) {
		return end - pos >= s.length() && startsWith(pos, s);
	}

	/** @return true if the text at p starts with s; s fits before the end */
	private boolean startsWith(int p, String s) {
		for (int k = 0; k < s.length(); k++) {
			if (text[p + k] != s.charAt(k))
				return false;
		}
		return true;
	}
}
