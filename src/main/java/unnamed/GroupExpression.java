package unnamed;

/**
 * An expression in parentheses: {@code (a + b)}.
 */
class GroupExpression extends Expression3 {

	final Expression3 inner;

	/**
	 * @param open the opening parenthesis
	 * @param inner the expression inside
	 * @param end the last token (the closing parenthesis)
	 */
	GroupExpression(SourceLocation open, Expression3 inner, SourceLocation end) {
		super(open, end);
		this.inner = inner;
	}
}
