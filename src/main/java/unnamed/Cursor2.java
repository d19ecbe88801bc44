package unnamed;

/**
 * The place of a token in a text: first and last position (inclusive) and the line.
 */
public class Cursor2 {

	public int start;
	public int end;
	public int line;

	public Cursor2() {
	}

	/**
	 * @return a new cursor at the same place
	 */
	public Cursor2 copy() {
		Cursor2 c = new Cursor2();
		c.start = start;
		c.end = end;
		c.line = line;
		return c;
	}

	/**
	 * @return the place as a cursor of its own, which the tokenizer does not
	 *         move when it reads on
	 */
	public Cursor2 resolve() {
		return copy();
	}

	/**
	 * @return the place from the start of first to the end of last, on the line of first
	 */
	public static Cursor2 combine(Cursor2 first, Cursor2 last) {
		Cursor2 c = first.copy();
		c.end = last.end;
		return c;
	}
}
