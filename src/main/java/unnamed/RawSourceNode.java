/*
 * Exposes a copied cursor's start, end and line as a source location, returning -1 for each when
 * built without a cursor.
 */
package unnamed;

public class RawSourceNode implements SourceLocation {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getStart() {
		return token == null ? -1 : token.start;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SourceLocation asLocation() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getEnd() {
		return token == null ? -1 : token.end;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SourceLocation asSpan() {
		return this;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLine() {
		return token == null ? -1 : token.line;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String textOf(char[] data) {
		// The end is inclusive: start 4 and end 6 give the three chars at 4, 5 and 6. With no
		// cursor, both bounds are -1 and the String constructor throws IndexOutOfBoundsException.
		return new String(data, getStart(), getEnd()-getStart()+1);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getKind() {
		return kind;
	}
	
	/**
	 * Defaults to 0 and is set directly by callers; getKind returns it.
	 */
	public int kind;

	public RawSourceNode(Cursor2 token) {
		this.token = token != null ? token.copy() : null;
	}
	
	private Cursor2 token;
}
