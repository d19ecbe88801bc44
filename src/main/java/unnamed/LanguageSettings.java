package unnamed;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * The lexer of Ada and VHDL ({@link AdaLanguage}, {@link VhdlLanguage}) and the
 * base of the C-family lexers ({@link CharsetLanguageBase}). It colours lines and
 * tokenizes texts. Token codes: 308 identifier, 309 number, 312 string or
 * character, 341 error, 342 keyword (also C directives and Objective-C
 * at-words), 343 comment (returned while tokenizing only with
 * {@link Diagnostic#COMP}), any other character as its own code.
 */
public class LanguageSettings extends StyledLexer implements ParseHandler {

	private static final String ADA_WORDS = "abort abs abstract accept access aliased all and array at begin body case"
			+ " constant declare delay delta digits do else elsif end entry exception exit for function generic goto if"
			+ " in interface is limited loop mod new not null of or others out overriding package pragma private"
			+ " procedure protected raise range record rem renames requeue return reverse select separate some subtype"
			+ " synchronized tagged task terminate then type until use when while with xor";
	private static final String VHDL_WORDS = "abs access after alias all and architecture array assert attribute"
			+ " begin block body buffer bus case component configuration constant disconnect downto else elsif end"
			+ " entity exit file for function generate generic group guarded if impure in inertial inout is label"
			+ " library linkage literal loop map mod nand new next nor not null of on open or others out package port"
			+ " postponed procedure process pure range record register reject rem report return rol ror select"
			+ " severity shared signal sla sll sra srl subtype then to transport type unaffected units until use"
			+ " variable wait when while with xnor xor";

	private final Set<String> keywords;
	private final boolean cFamily;	//true: '//' and block comments, backslash escapes, case-sensitive keywords;
									//false: '--' comments, doubled quotes, keywords in any case

	private Diagnostic mode;	//what the tokenizing is for
	private String source;	//name of the source, used in error messages
	private String error;	//the first error reported
	private int state;	//0 normally, 2 after an error was reported

	public LanguageSettings(LanguageId language) {
		this(language == LanguageId.ADA ? ADA_WORDS : VHDL_WORDS, false);
	}

	/**
	 * @param words the keywords, separated by spaces
	 * @param cFamily true for the syntax of C, false for that of Ada and VHDL
	 */
	protected LanguageSettings(String words, boolean cFamily) {
		keywords = new HashSet<>(Arrays.asList(words.split(" ")));
		this.cFamily = cFamily;
	}

	@Override
	public int nextToken(Cursor2 at) {
		for (;;) {
			while (open == 0 && pos < end && text[pos] <= ' ')
				moveTo(pos + 1);
			at.start = pos;
			at.line = line;
			if (pos >= end) {
				at.end = pos;
				return 0;
			}
			int code = open != 0 ? closeComment(pos) : read();
			at.end = pos - 1;
			if (code != 343 || styling || mode == Diagnostic.COMP)
				return code;
		}
	}

	private int read() {
		int start = pos;
		char c = text[pos++];
		char next = pos < end ? text[pos] : 0;
		if (cFamily ? c == '/' && next == '/' : c == '-' && next == '-') {
			while (pos < end && text[pos] != '\n' && text[pos] != '\r')
				pos++;
			return 343;
		}
		if (cFamily && c == '/' && next == '*') {
			pos++;
			return closeComment(start);
		}
		if (Character.isJavaIdentifierStart(c) || cFamily && (c == '#' || c == '@') && Character.isJavaIdentifierStart(next)) {
			while (pos < end && Character.isJavaIdentifierPart(text[pos]))
				pos++;
			String word = new String(text, start, pos - start);
			return !Character.isJavaIdentifierStart(c) || keywords.contains(cFamily ? word : word.toLowerCase()) ? 342 : 308;
		}
		if (Character.isDigit(c) || c == '.' && Character.isDigit(next)) {
			for (char d; pos < end && (Character.isLetterOrDigit(d = text[pos]) || d == '_' || d == '#'
					|| d == '.' && pos + 1 < end && Character.isDigit(text[pos + 1])
					|| (d == '+' || d == '-') && (text[pos - 1] | 0x20) == 'e'); )
				pos++;
			return 309;
		}
		if (c == '\'' && !cFamily) {
			//a character literal, else the mark of an attribute
			if (pos + 1 < end && text[pos + 1] == '\'') {
				pos += 2;
				return 312;
			}
			return c;
		}
		if (c == '"' || c == '\'') {
			while (pos < end && text[pos] != '\n' && text[pos] != '\r') {
				char d = text[pos++];
				if (cFamily && d == '\\')
					pos++;
				else if (d == c && !cFamily && pos < end && text[pos] == c)
					pos++;
				else if (d == c)
					return 312;
			}
			pos = Math.min(pos, end);
			return styling ? 312 : error("unterminated string", start);
		}
		return c;
	}

	/** Reads to the end of a block comment, or to the end of the text where it stays open. */
	private int closeComment(int start) {
		int p = find("*/");
		open = p < 0 ? 1 : 0;
		moveTo(p < 0 ? end : p + 2);
		return p < 0 && !styling ? error("unterminated comment", start) : 343;
	}

	private int error(String message, int start) {
		if (error == null) {
			error = TextUtil.format(source, message, text, end, start, pos - start, EnumSet.noneOf(ScanFlag.class));
			state = 2;
		}
		return 341;
	}

	@Override
	public void report(OptionSource options, char[] text, int length, String source, Diagnostic mode) {
		this.text = text;
		end = length;
		pos = 0;
		line = 0;
		open = 0;
		styling = false;
		this.source = source;
		this.mode = mode;
		error = null;
		state = 0;
	}

	@Override
	public void report(Object options, char[] text, int length, String source) {
		report((OptionSource) options, text, length, source, Diagnostic.CSD);
	}

	@Override
	public int getState() {
		return state;
	}

	/**
	 * @return the first error reported, or null
	 */
	public String getError() {
		return error;
	}

	@Override
	public void setError(String message, Cursor2 at) {
		if (error == null) {
			error = at == null ? message
					: TextUtil.format(source, message, text, end, at.start, at.end - at.start + 1, EnumSet.of(ScanFlag.AT_OR_BEFORE));
			state = 2;
		}
	}

	@Override
	public long packPosition(Cursor2 at) {
		int code = nextToken(at);
		long packed = (long) code << 48;
		if (code == 308 || code == 312 || code == 343)
			packed |= FingerprintHash.fingerprint(text, at.start, at.end - at.start + 1);
		return packed;
	}
}
