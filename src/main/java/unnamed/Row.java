package unnamed;

/**
 * One line of an editor's text: its characters and, one for each, a style
 * attribute. The arrays can be longer than the line.
 */
public class Row {
	public char[] chars = new char[16];
	public char[] attributes = new char[16];
	public int length;

	/**
	 * The state the colouring lexer returned for this line, which the next
	 * line begins in.
	 */
	int state;

	/**
	 * Puts characters in at a column; attributes may be null (then 0).
	 */
	void insert(int column, char[] text, char[] attrs, int offset, int count) {
		if (length + count > chars.length) {
			int size = Math.max(chars.length * 2, length + count);
			chars = java.util.Arrays.copyOf(chars, size);
			attributes = java.util.Arrays.copyOf(attributes, size);
		}
		System.arraycopy(chars, column, chars, column + count, length - column);
		System.arraycopy(attributes, column, attributes, column + count, length - column);
		System.arraycopy(text, offset, chars, column, count);
		if (attrs != null)
			System.arraycopy(attrs, offset, attributes, column, count);
		else
			java.util.Arrays.fill(attributes, column, column + count, '\0');
		length += count;
	}

	/**
	 * Takes out the characters from one column up to (not including) another.
	 */
	void remove(int from, int to) {
		System.arraycopy(chars, to, chars, from, length - to);
		System.arraycopy(attributes, to, attributes, from, length - to);
		length -= to - from;
	}

	/**
	 * Whether this row carries the given source data; a plain row carries
	 * none, so only nulls match it.
	 */
	boolean holds(Object group, Object kind, Object data) {
		return group == null && kind == null && data == null;
	}
}
