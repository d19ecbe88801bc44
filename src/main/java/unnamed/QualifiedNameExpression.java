package unnamed;

/**
 * A class literal of a keyword type: {@code int.class}.
 */
class QualifiedNameExpression extends Expression3 {

	private final MarkerExpression type;
	private final SourceNode dot;

	/**
	 * @param start the first token
	 * @param type the type before the dot
	 * @param dot the dot
	 * @param keyword the keyword {@code class} (the last token)
	 */
	QualifiedNameExpression(SourceLocation start, MarkerExpression type, SourceNode dot, SourceNode keyword) {
		super(start, keyword);
		this.type = type;
		this.dot = dot;
	}
}
