package unnamed;

import java.util.List;

/**
 * A method call, {@code a.<T>m(x, y)}, or a constructor call, {@code this(x)} and
 * {@code super(x)} (no name).
 */
class CallExpression extends Expression3 {

	private final List<MarkerExpression> leadingTypeArguments;
	final Expression3 receiver;
	private final SourceNode dot;
	private final List<MarkerExpression> typeArguments;
	final SourceNode name;
	private final SourceNode openParen;
	final List<Expression3> arguments;

	/**
	 * @param start the first token
	 * @param leadingTypeArguments the type arguments before a constructor call, or null
	 * @param receiver the expression before the dot, or null
	 * @param dot the dot, or null
	 * @param typeArguments the type arguments after the dot, or null
	 * @param name the method name, null for a constructor call
	 * @param openParen the opening parenthesis
	 * @param arguments the arguments
	 * @param end the last token (the closing parenthesis)
	 */
	CallExpression(SourceLocation start, List<MarkerExpression> leadingTypeArguments, Expression3 receiver, SourceNode dot,
			List<MarkerExpression> typeArguments, SourceNode name, SourceNode openParen, List<Expression3> arguments, SourceLocation end) {
		super(start, end);
		this.leadingTypeArguments = leadingTypeArguments;
		this.receiver = receiver;
		this.dot = dot;
		this.typeArguments = typeArguments;
		this.name = name;
		this.openParen = openParen;
		this.arguments = arguments;
	}
}
