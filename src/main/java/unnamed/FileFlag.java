package unnamed;

/**
 * A mark on a file icon: BLENDED for a hidden file.
 */
public enum FileFlag {
	BLENDED
}
