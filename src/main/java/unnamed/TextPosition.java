package unnamed;

/**
 * A place in an editor's text: a line and a column in it.
 */
public class TextPosition {
	public final int line;
	public final int column;

	public TextPosition(int line, int column) {
		this.line = line;
		this.column = column;
	}
}
