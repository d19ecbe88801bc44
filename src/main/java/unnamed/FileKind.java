package unnamed;

/**
 * The kind of a file icon or of a small button icon.
 */
public enum FileKind {
	FILE, FOLDER, DRIVE, FLOPPY, COMPUTER, PROJECT, CANVAS, HIDE_SUBVIEWER, SHOW_SUBVIEWER,
	ALWAYS_ON_TOP, NOT_ALWAYS_ON_TOP, ESCAPE, ENTER
}
