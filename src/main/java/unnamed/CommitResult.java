package unnamed;

/**
 * What a console's commit handler answers for the input committed to it.
 */
public enum CommitResult {
	/**
	 * The input is taken; the answer comes later, and until then the
	 * console takes no input (typed keys are kept for later).
	 */
	LATER,

	/**
	 * The input is not complete: the console opens a continuation line.
	 */
	CONTINUED,

	/**
	 * The input is done with: the console opens a new prompt.
	 */
	DONE
}
