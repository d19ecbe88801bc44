package unnamed;

/**
 * A lambda whose body is an expression: {@code (a, b) -> a + b}.
 */
class UnaryExpression extends Expression3 {

	private final SourceNode arrow;
	private final Expression3 body;

	/**
	 * @param start the first token (of the parameters)
	 * @param arrow the arrow
	 * @param body the body
	 * @param end the last token
	 */
	UnaryExpression(SourceLocation start, SourceNode arrow, Expression3 body, SourceLocation end) {
		super(start, end);
		this.arrow = arrow;
		this.body = body;
	}
}
