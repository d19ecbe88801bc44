package unnamed;

import java.util.List;

/**
 * A method reference: {@code a::m}, {@code T::<U>m}, {@code T::new}.
 */
class MethodRefExpression extends Expression3 {

	private final Expression3 target;
	private final SourceNode colons;
	private final List<MarkerExpression> typeArguments;
	private final SourceNode name;

	/**
	 * @param start the first token
	 * @param target the expression or type before the {@code ::}
	 * @param colons the {@code ::}
	 * @param typeArguments the type arguments after the {@code ::}, or null
	 * @param name the method name or {@code new} (the last token)
	 */
	MethodRefExpression(SourceLocation start, Expression3 target, SourceNode colons, List<MarkerExpression> typeArguments, SourceNode name) {
		super(start, name);
		this.target = target;
		this.colons = colons;
		this.typeArguments = typeArguments;
		this.name = name;
	}
}
