package unnamed;

/** Kind of a program target found among class files. */
enum TargetKind {
    APPLICATION,
    APPLET,
    MIDLET
}
