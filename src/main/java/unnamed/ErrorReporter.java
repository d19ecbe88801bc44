package unnamed;

import java.util.EnumSet;

/**
 * The lexer of XML: it colours lines and tokenizes a text for {@link TokenParser},
 * which reports its errors through it. Token codes: 256 white space in markup,
 * 257 name, 258 '#' name, 259 character data (with CDATA sections), 260 quoted
 * string, 261 processing instruction, 262 comment, 263 "&lt;!", 264 "/&gt;",
 * 265 "&lt;/", 266 error, other characters of markup as their own code.
 */
public class ErrorReporter extends StyledLexer {

	/** What ends each kind of open construct, and its token code. */
	private static final String[] ENDS = {null, "-->", "]]>", "?>", "\"", "'"};
	private static final int[] CODES = {0, 262, 259, 261, 260, 260};

	private boolean content;	//true in element content, false in markup
	private String source;	//name of the source, used in messages
	private String message;	//the first error reported

	public ErrorReporter() {
	}

	/**
	 * Starts tokenizing; the text is read as markup until {@link #setFlag(boolean)} says otherwise.
	 * @param prefs the settings
	 * @param text the text
	 * @param start the first position to read
	 * @param source the name of the source, used in messages
	 * @param mode what the tokenizing is for
	 */
	public void init(PrefsModel prefs, char[] text, int start, String source, Diagnostic mode) {
		this.text = text;
		end = text.length;
		pos = start;
		line = 0;
		open = 0;
		styling = false;
		content = false;
		this.source = source;
		message = null;
	}

	/**
	 * @param content true to read element content, false to read markup
	 */
	public void setFlag(boolean content) {
		this.content = content;
	}

	/**
	 * Reports an error at text[start..end], unless one is pending.
	 */
	public void report(String message, int start, int end) {
		if (this.message == null)
			this.message = TextUtil.format(source, message, text, this.end, start, end - start + 1, EnumSet.noneOf(ScanFlag.class));
	}

	/**
	 * @return the first error reported, or null
	 */
	public String message() {
		return message;
	}

	@Override
	public int nextToken(Cursor2 at) {
		at.start = pos;
		at.line = line;
		if (pos >= end) {
			at.end = pos;
			return 0;
		}
		int code = open != 0 ? close(open) : read();
		at.end = pos - 1;
		if (styling && (code == '<' || code == '>' || code >= 263 && code <= 265))
			content = code == '>' || code == 264;
		return code;
	}

	private int read() {
		char c = text[pos];
		if (c == '<') {
			for (int kind = 1; kind <= 3; kind++) {
				String begin = kind == 1 ? "<!--" : kind == 2 ? "<![CDATA[" : "<?";
				if (at(begin)) {
					pos += begin.length();
					return close(kind);
				}
			}
			pos += at("</") || at("<!") ? 2 : 1;
			return text[pos - 1] == '/' ? 265 : text[pos - 1] == '!' ? 263 : '<';
		}
		if (content) {
			int p = find("<");
			moveTo(p < 0 ? end : p);
			return 259;
		}
		if (c <= ' ') {
			while (pos < end && text[pos] <= ' ')
				moveTo(pos + 1);
			return 256;
		}
		pos++;
		if (c == '#' && pos < end && isNameChar(text[pos]) || isNameChar(c)) {
			while (pos < end && isNameChar(text[pos]))
				pos++;
			return c == '#' ? 258 : 257;
		}
		if (c == '"' || c == '\'')
			return close(c == '"' ? 4 : 5);
		if (c == '/' && pos < end && text[pos] == '>') {
			pos++;
			return 264;
		}
		return "=>()|,?*+[]%;".indexOf(c) >= 0 ? c : 266;
	}

	/** Reads to the end of an open construct, or to the end of the text where it stays open. */
	private int close(int kind) {
		int p = find(ENDS[kind]);
		open = p < 0 ? kind : 0;
		moveTo(p < 0 ? end : p + ENDS[kind].length());
		return p < 0 && !styling ? 266 : CODES[kind];
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.';
	}

	@Override
	protected int styleOf(int code) {
		switch (code) {
		case 257: return 6;
		case 258: case 261: return 2;
		case 260: return 1;
		case 262: return 3;
		case 263: case 264: case 265: return 5;
		default: return code < 256 ? super.styleOf(code) : 0;
		}
	}

	@Override
	protected void startLine(int state) {
		open = state & 7;
		content = (state & 8) == 0;
	}

	@Override
	protected int lineState() {
		return open | (content ? 0 : 8);
	}
}
