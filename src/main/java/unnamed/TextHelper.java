package unnamed;

/**
 * The text conversion of the indentation language's descriptor. What it made of the text cannot be
 * told from the program; like the Java descriptor's, it gives nothing.
 */
public class TextHelper {

	/**
	 * @return null: nothing
	 */
	public static String convertText(PrefsModel prefs, char[] text, int col, String hint) {
		return null;
	}
}
