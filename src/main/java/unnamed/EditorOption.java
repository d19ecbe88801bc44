package unnamed;

/**
 * Options for taking text out of an editor and for showing it: which
 * characters a span keeps and how.
 */
public enum EditorOption {
	FOLDED, STRIP_FIXED, STRIP_CSD, CSD_TO_SPACE, STRIP_INDENT, BLACK_TEXT
}
