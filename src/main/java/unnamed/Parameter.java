package unnamed;

/**
 * A parameter of a method, a constructor or a lambda.
 */
class Parameter {

	/** The type, null for a lambda parameter given by name alone. */
	final MarkerExpression type;
	final SourceNode name;

	Parameter(MarkerExpression type, SourceNode name) {
		this.type = type;
		this.name = name;
	}
}
