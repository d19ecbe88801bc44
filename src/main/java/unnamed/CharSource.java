/*
 * Holds a character buffer with a logical length, plus a name, a label, an encoding and enabled,
 * multiline and binary flags, and can rewrite the buffer's line endings in place. Package code
 * sets fields through the static helpers, each of which assigns to the given instance and returns
 * the new value.
 */
package unnamed;

import java.nio.charset.Charset;

public class CharSource {
	private char[] chars;
	private int length;
	private String name;
	private String label;
	private boolean enabled = true;
	private boolean multiline;
	private boolean binary;
	private Charset encoding;

	public CharSource() {}

	public CharSource(char[] chars, int length) {
		this.chars = chars;
		this.length = length;
	}

	public CharSource(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Charset getEncoding() {
		return encoding;
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}

	public char[] getChars() {
		return chars;
	}

	public String getLabel() {
		return label;
	}

	public boolean isBinary() {
		return binary;
	}

	public boolean isMultiline() {
		return multiline;
	}

	/**
	 * Compacts the buffer in place. A CR followed by LF is dropped so only the LF remains, and a
	 * lone CR becomes LF. The write index never passes i, so each char is read before it can be
	 * overwritten. For a, CR, LF, b, CR, c (length 6) the buffer becomes a, LF, b, LF, c and
	 * length becomes 5; chars past the new length are left as they were.
	 */
	public void normalizeNewlines() {
		int normalizedLength = 0;
		for (int i = 0; i < length; i++) {
			if (chars[i] == '\r') {
				if (i + 1 >= length || chars[i + 1] != '\n') {
					chars[normalizedLength++] = '\n';
				}
			} else {
				chars[normalizedLength++] = chars[i]; //copy and move to the next char in the buffer
			}
		}
		length = normalizedLength;
	}

	static boolean setEnabled(CharSource hedral, boolean param) { return hedral.enabled = param; }
	static boolean readEnabled(CharSource hedral) { return hedral.enabled; }
	static String setName(CharSource hedral, String name) { return hedral.name = name; }
	static String setLabel(CharSource hedral, String label) { return hedral.label = label; }
	static boolean setBinary(CharSource hedral, boolean isBinary) { return hedral.binary = isBinary; }
	static Charset setEncoding(CharSource hedral, Charset encoding) { return hedral.encoding = encoding; }
	static boolean setMultiline(CharSource hedral, boolean multiline) { return hedral.multiline = multiline; }
	static char[] setChars(CharSource hedral, char[] data) { return hedral.chars = data; }
	static int setLength(CharSource hedral, int length) { return hedral.length = length; }
}
