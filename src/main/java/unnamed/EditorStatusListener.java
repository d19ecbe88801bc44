package unnamed;

/**
 * Told of the run state of a source tab: a run asked for, the state flags
 * of its controls, the values shown, an item chosen, the tab closed.
 */
public interface EditorStatusListener {
	void onRun();

	/**
	 * @param flags 1: the primary control is on; 2: the secondary one is.
	 */
	void onFlagsChanged(int flags);

	/**
	 * @param values   The values to show.
	 * @param selected Which of them are selected.
	 */
	void onValuesChanged(long[] values, boolean[] selected);

	void onMenuItem(MenuChoice item);

	void onClose();
}
