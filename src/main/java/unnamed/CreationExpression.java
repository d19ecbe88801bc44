package unnamed;

import java.util.List;

/**
 * A creation: of an object, {@code new T(x)}, {@code outer.new T(x) { ... }}; of an
 * array, {@code new T[n][]}, {@code new T[] { a, b }}; or an array initializer alone,
 * {@code { a, b }} (no type).
 */
class CreationExpression extends Expression3 {

	final Expression3 outer;
	final MarkerExpression type;
	final List<Expression3> arguments;
	final List<Expression3> dimensions;
	final List<Expression3> body;

	/**
	 * @param start the first token
	 * @param outer the object before {@code .new}, or null
	 * @param type the type created, null for an initializer alone
	 * @param arguments the constructor's arguments, null for an array
	 * @param dimensions the sizes given to an array, null for an object
	 * @param body the members of an anonymous class or the elements of an array, or null
	 * @param end the last token
	 */
	CreationExpression(SourceLocation start, Expression3 outer, MarkerExpression type, List<Expression3> arguments, List<Expression3> dimensions,
			List<Expression3> body, SourceLocation end) {
		super(start, end);
		this.outer = outer;
		this.type = type;
		this.arguments = arguments;
		this.dimensions = dimensions;
		this.body = body;
	}
}
