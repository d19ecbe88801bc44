package unnamed;

/**
 * What a file chooser is for; it sets the chooser's dialog type, its approve button and the checks
 * its approve button makes (see {@link BaseFileChooser#approveSelection()}).
 */
public enum DialogType {
	/** Open existing files. */
	OPEN,
	/** Save under a name, the default ending added to a name without one. */
	SAVE,
	/** Name a new file, as for SAVE. */
	NEW,
	/** Add existing files. */
	ADD,
	/** Choose a file or directory. */
	CHOOSE,
	/** Choose a file or directory, with options beside. */
	CHOOSE_EXT,
	/** Choose where to search. */
	SEARCH
}
