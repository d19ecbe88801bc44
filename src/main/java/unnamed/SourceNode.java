/*
 * A source location backed by a cursor copied at construction, returning -1 for start, end and
 * line when there is none. Its text comes from JavaLexer.unescape over the span.
 */
package unnamed;

public class SourceNode implements SourceLocation {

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
	
	public int length() {
		// Unlike the inclusive count in RawSourceNode.textOf, this is end minus start, so it is 0
		// when there is no cursor.
		return getEnd() - getStart();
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
	public String textOf(char[] array) {
		return JavaLexer.unescape(array, getStart(), getEnd());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getKind() {
		return kind;
	}
	
	/**
	 * The kind code of this node.
	 */
	public int kind;

	public SourceNode(Cursor2 token) {
		this.token = token != null ? token.copy() : null;
	}
	
	private Cursor2 token;
	
	static Cursor2 setToken(SourceNode node, Cursor2 value) {
		// Stores the given cursor without the copy the constructor makes, so later changes to that
		// cursor show through this node.
		return node.token = value;
	}
}
