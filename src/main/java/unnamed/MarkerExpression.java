package unnamed;

/**
 * A type: a keyword type or a named one, with its array dimensions.
 */
class MarkerExpression extends Expression3 {

	private final int dimensions;
	private final SourceLocation head;

	/**
	 * @param start the first token of the type
	 * @param end the last token of the type
	 * @param dimensions the number of array dimensions
	 * @param head the keyword of a keyword type ({@code int}, {@code void}...), null for a named type
	 */
	MarkerExpression(SourceLocation start, SourceLocation end, int dimensions, SourceLocation head) {
		super(start, end);
		this.dimensions = dimensions;
		this.head = head;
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
}
