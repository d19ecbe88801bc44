package unnamed;

/**
 * Text taken out of an editor: its characters and, if asked for, their
 * style attributes. Lines in it are separated by '\n'.
 */
public class TextSpan {
	public final char[] text;
	public final char[] attributes;
	public final int length;

	public TextSpan(char[] text, char[] attributes, int length) {
		this.text = text;
		this.attributes = attributes;
		this.length = length;
	}

	/**
	 * @return Whether the other span holds the same characters; the
	 *         attributes are not compared.
	 */
	public boolean sameText(TextSpan other) {
		return java.util.Arrays.equals(text, 0, length, other.text, 0, other.length);
	}
}
