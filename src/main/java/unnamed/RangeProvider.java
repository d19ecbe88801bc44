package unnamed;

/**
 * A stretch of source text from a first to a last token.
 */
public interface RangeProvider {

	/**
	 * @return the first token of the stretch
	 */
	SourceLocation getStartPosition();

	/**
	 * @return the last token of the stretch
	 */
	SourceLocation getEndPosition();

	/**
	 * @return the position of the first character of the stretch
	 */
	int getFirstIndex();

	/**
	 * @return the position of the last character of the stretch (inclusive)
	 */
	int getSecondIndex();
}
