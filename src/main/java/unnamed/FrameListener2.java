package unnamed;

/**
 * The kind of a window's icon.
 */
public enum FrameListener2 {
	DEFAULT_ICON, G, CANVAS, VIEWER, CPG
}
