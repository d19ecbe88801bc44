package unnamed;

/** How a document window is laid out in the main window. */
public enum LayoutMode {
    /** Docked and maximized: the window fills its desktop. */
    SINGLE,
    /** A window beside others, docked or floating. */
    MULTIPLE
}
