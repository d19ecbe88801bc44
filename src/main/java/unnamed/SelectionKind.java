package unnamed;

/** What a {@link FileNode} is asked to choose, and what a bookmark list holds. */
public enum SelectionKind {
	DIRECTORY, URL
}
