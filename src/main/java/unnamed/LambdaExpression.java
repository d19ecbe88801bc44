package unnamed;

import java.util.List;

/**
 * A lambda whose body is a block: {@code (a, b) -> { ... }}.
 */
class LambdaExpression extends Expression3 {

	private final SourceNode arrow;
	private final SourceNode openBrace;
	private final List<?> statements;

	/**
	 * @param start the first token (of the parameters)
	 * @param arrow the arrow
	 * @param openBrace the opening brace of the body
	 * @param statements the statements of the body
	 * @param closeBrace the closing brace of the body
	 */
	LambdaExpression(SourceLocation start, SourceNode arrow, SourceNode openBrace, List<?> statements, SourceNode closeBrace) {
		super(start, closeBrace);
		this.arrow = arrow;
		this.openBrace = openBrace;
		this.statements = statements;
	}
}
