package unnamed;

/** What the console panels are used for: nothing special, typing to a running program, or the workbench. */
enum ToolMode {
    NONE,
    INTERACTIONS,
    WORKBENCH
}
