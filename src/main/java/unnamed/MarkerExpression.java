package unnamed;

/**
 * A type: a keyword type or a named one, with its array dimensions.
 */
class MarkerExpression extends Expression3 {

	private final int dimensions;
	private final SourceLocation head;
	private final VariableRef name;

	/**
	 * @param start the first token of the type
	 * @param end the last token of the type
	 * @param dimensions the number of array dimensions
	 * @param head the keyword of a keyword type ({@code int}, {@code void}...), null for a named type
	 */
	MarkerExpression(SourceLocation start, SourceLocation end, int dimensions, SourceLocation head) {
		this(start, end, dimensions, head, null);
	}

	/**
	 * @param name the name of a named type, null for a keyword type
	 */
	MarkerExpression(SourceLocation start, SourceLocation end, int dimensions, SourceLocation head, VariableRef name) {
		super(start, end);
		this.dimensions = dimensions;
		this.head = head;
		this.name = name;
	}

	/**
	 * @return the keyword of a keyword type, null for a named type
	 */
	SourceLocation head() {
		return head;
	}

	/**
	 * @return the number of array dimensions
	 */
	int argCount() {
		return dimensions;
	}

	/**
	 * @return the name of a named type, null for a keyword type
	 */
	VariableRef argument() {
		return name;
	}
}
