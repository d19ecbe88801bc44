package unnamed;

/**
 * A keyword and its token code, an entry of a tokenizer's keyword table.
 */
public class KeywordEntry {

	private final char[] text;
	private final int type;

	public KeywordEntry(String text, int type) {
		this.text = text.toCharArray();
		this.type = type;
	}

	/**
	 * @return true if buf[0..len) is this keyword
	 */
	public boolean matches(char[] buf, int len) {
		if (len != text.length)
			return false;
		for (int i = 0; i < len; i++) {
			if (buf[i] != text[i])
				return false;
		}
		return true;
	}

	public int getType() {
		return type;
	}
}
