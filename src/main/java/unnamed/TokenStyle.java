package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A language a file can be written in: its name, label, description, menu
 * mnemonic and shortcut, colour and level, the lexer that colours its text
 * ({@link #getInstance()}) and a fresh tokenizer ({@link #createPainter()}).
 * {@link #getStyles()} lists the languages, {@link #forFile(String)} chooses one
 * by a file's suffix.
 */
public abstract class TokenStyle {

	/** The file suffixes of each language in the list, in its order. */
	private static final String[] SUFFIXES = {".java", ".cpp.cc.cxx.c.hpp.hh.h", ".m", ".py.pyw", ".vhd.vhdl", ".xml.xsd.xsl.dtd", ".txt", ""};
	private static TokenStyle[] styles;

	protected String name;
	protected String label;
	protected String description;
	protected String alias;
	protected char mnemonic;
	protected char shortcut;
	protected Color color;
	protected boolean underlined;
	protected boolean bold;
	protected boolean italic;
	protected boolean visible;
	protected boolean special;
	protected int level;

	/**
	 * @param alias the other name of the language, or null
	 */
	protected TokenStyle(String alias) {
		this.alias = alias;
	}

	/**
	 * @return the languages: Java, C++, Objective-C, the indentation language,
	 *         VHDL, XML, plain text and the one of unknown files
	 */
	public static synchronized TokenStyle[] getStyles() {
		if (styles == null)
			styles = new TokenStyle[] {new SuccessStyle(), new InfoStyle(), new ErrorStyle(), new KeywordStyle(),
					new CommentStyle(), new LiteralStyle(), new PlainStyle(), new WarningStyle()};
		return styles;
	}

	/**
	 * @return the file suffixes, with their dots, of the language at {@code index} in the list
	 */
	static String[] getSuffixes(int index) {
		return SUFFIXES[index].isEmpty() ? new String[0] : SUFFIXES[index].replace(".", " .").trim().split(" ");
	}

	/**
	 * @param fileName the name of a file
	 * @return the language of its suffix, the last one of the list if none has it
	 */
	public static TokenStyle forFile(String fileName) {
		int dot = fileName.lastIndexOf('.');
		String suffix = dot < 0 ? "" : fileName.substring(dot).toLowerCase(Locale.ROOT) + ".";
		TokenStyle[] all = getStyles();
		for (int i = 0; i < all.length - 1; i++) {
			if (!suffix.isEmpty() && (SUFFIXES[i] + ".").contains(suffix))
				return all[i];
		}
		return all[all.length - 1];
	}

	/**
	 * @return the lexer shared by the editors that colours text of this language, or null for none
	 */
	public StyleSet getInstance() {
		return null;
	}

	/**
	 * @return a new tokenizer of this language, or null for none
	 */
	public ParseHandler createPainter() {
		return null;
	}

	protected abstract String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint);

	/**
	 * The form of {@link #convertText(PrefsModel, char[], int, Charset, String)} without a charset.
	 */
	protected String convertTextPlain(PrefsModel prefs, char[] text, int col, String hint) {
		return convertText(prefs, text, col, null, hint);
	}

	/**
	 * @return the label shown for this language under the given settings, or null for none
	 */
	public String getLabelFor(PrefsModel prefs) {
		return label;
	}

	/**
	 * @return what this language's editors share besides the lexers, or null for none
	 */
	protected RenderContext createContext() {
		return null;
	}

	protected boolean isEnabled() {
		return false;
	}
}
