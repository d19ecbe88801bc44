package unnamed;

/**
 * Told of changes to a list of strings: lines committed in a console, files
 * of a project.
 */
public interface EditListener {
	void itemsAdded(StringListEvent event);

	void itemsRemoved(StringListEvent event);

	void itemsUpdated(StringListEvent event);

	/**
	 * The values' state changed; {@link StringListEvent#isEnabled()} tells
	 * the new state.
	 */
	void stateChanged(StringListEvent event);

	/**
	 * A run of changes is over.
	 */
	void completed();
}
