package unnamed;

/**
 * The keyword {@code this} or {@code super} standing for an object.
 */
class IdentifierExpression extends Expression3 {

	final boolean superReference;
	private final SourceLocation name;

	/**
	 * @param start the first token
	 * @param end the last token
	 * @param superReference true for {@code super}, false for {@code this}
	 * @param name the keyword
	 */
	IdentifierExpression(SourceLocation start, SourceLocation end, boolean superReference, SourceLocation name) {
		super(start, end);
		this.superReference = superReference;
		this.name = name;
	}

	/**
	 * @return the keyword
	 */
	SourceLocation getName() {
		return name;
	}
}
