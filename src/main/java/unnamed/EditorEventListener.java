package unnamed;

/**
 * Told of an editor's state, region and caret position, for the status display.
 */
interface EditorEventListener {

	/**
	 * @param mode the editor's new state
	 */
	void onStateChange(int mode);

	/**
	 * @param line the line of the region
	 * @param col its column
	 * @param startOffs its first offset
	 * @param endOffs its end offset
	 */
	void onRegionChange(int line, int col, int startOffs, int endOffs);

	/**
	 * @param offs the caret offset
	 * @param pos the caret position
	 */
	void onPosition(int offs, int pos);
}
