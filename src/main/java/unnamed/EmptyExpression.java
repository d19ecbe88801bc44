package unnamed;

/**
 * An expression of one token: a name or a literal.
 */
class EmptyExpression extends Expression3 {

	EmptyExpression(SourceLocation token) {
		super(token, token);
	}
}
