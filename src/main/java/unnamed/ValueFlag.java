package unnamed;

/** What marks an item of the debugger's variables tree. */
public enum ValueFlag {
    /** An object the user put on the workbench under a name. */
    IS_WORKBENCH,
    /** A watch whose expression could not be evaluated. */
    IS_ERROR,
    /** A field hidden by a field of the same name in a subclass. */
    MASKED,
    MODIFICATION_WATCHED, ACCESS_WATCHED, MODIFICATION_WATCHED_ALL, ACCESS_WATCHED_ALL
}
