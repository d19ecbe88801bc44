package unnamed;

/**
 * Told by a {@link StyleSet} where the styles of a scanned range began to change.
 */
public interface ErrorSink {

	/**
	 * @param firstChangedOffset the first position whose style changed, or -1 if none did
	 */
	void onError(int firstChangedOffset);
}
