package unnamed;

/**
 * What the find dialog's search does at folded text: unfolds it to show a
 * match, stops there, or skips it.
 */
public enum FoldMode {
	UNFOLD, STOP, SKIP
}
