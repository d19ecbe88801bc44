package unnamed;

/**
 * What a tokenizer is run for; it decides which tokens are returned and how
 * strictly the text is checked.
 */
public enum Diagnostic {
	/** Ordinary tokenizing. */
	CSD,
	/** Tokenizing that also records lines, comments and tokens in {@link TraceRecorder}. */
	CPG,
	/** Strict escapes; back-quoted names are allowed. */
	EVAL,
	/** Comments are returned as tokens. */
	COMP,
	/** Only tokens outside braces. */
	INFO,
	/** Only tokens at most one brace level deep. */
	INFO2,
	/** Back-quoted names are allowed. */
	INFO3
}
