package unnamed;

import java.nio.charset.Charset;

/**
 * The text conversion of C++'s descriptor. What it made of the text cannot be
 * told from the program; like the Java descriptor's, it gives nothing.
 */
public class TextFormatter {

	/**
	 * @return null: nothing
	 */
	public static String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint) {
		return null;
	}
}
