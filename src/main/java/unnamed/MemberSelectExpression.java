package unnamed;

/**
 * A field of an object or a class: {@code a.name}.
 */
class MemberSelectExpression extends Expression3 {

	final Expression3 target;
	private final SourceNode dot;
	final SourceNode name;

	/**
	 * @param start the first token
	 * @param target the expression before the dot
	 * @param dot the dot
	 * @param name the name after the dot
	 * @param end the last token
	 */
	MemberSelectExpression(SourceLocation start, Expression3 target, SourceNode dot, SourceNode name, SourceLocation end) {
		super(start, end);
		this.target = target;
		this.dot = dot;
		this.name = name;
	}
}
