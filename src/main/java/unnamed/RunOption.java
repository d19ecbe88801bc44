package unnamed;

/** How a program target is launched. */
enum RunOption {
    /** Under the debugger. */
    DEBUG,
    /** In the canvas. */
    CANVAS,
    /** Opening the canvas. */
    CANVAS_OPEN,
    /** Second launch, after the compile that the first one started. */
    RERUN,
    /** Look for MIDlets instead of applets and other applications. */
    J2ME
}
