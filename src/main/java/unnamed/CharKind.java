package unnamed;

/**
 * How a tokenizer takes a character that may form a token of its own.
 */
public enum CharKind {
	/** Not a token of its own. */
	NONE,
	/** A token of its own, such as a bracket or separator. */
	DELIMITER,
	/** An operator token of its own. */
	OPERATOR
}
