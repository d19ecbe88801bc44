package unnamed;

/**
 * What {@link ClassAnalyzer} reads of a source file.
 */
public enum ParseOption {
	/** The members of the top-level types too, not only the types. */
	ENTRIES
}
