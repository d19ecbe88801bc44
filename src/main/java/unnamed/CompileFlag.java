package unnamed;

/** Flags handed with a chosen target to the run and debug calls. */
enum CompileFlag {
    CHECKED,
    APPLET,
    CANVAS,
    CANVAS_OPEN
}
