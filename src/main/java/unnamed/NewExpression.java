package unnamed;

/**
 * A qualified {@code this} or {@code super}: {@code Outer.this}.
 */
class NewExpression extends Expression3 {

	private final Expression3 qualifier;
	private final SourceNode dot;
	private final SourceNode keyword;
	private final boolean superReference;

	/**
	 * @param start the first token
	 * @param qualifier the expression before the dot
	 * @param dot the dot
	 * @param keyword the keyword after the dot
	 * @param superReference true for {@code super}, false for {@code this}
	 * @param end the last token
	 */
	NewExpression(SourceLocation start, Expression3 qualifier, SourceNode dot, SourceNode keyword, boolean superReference, SourceLocation end) {
		super(start, end);
		this.qualifier = qualifier;
		this.dot = dot;
		this.keyword = keyword;
		this.superReference = superReference;
	}
}
