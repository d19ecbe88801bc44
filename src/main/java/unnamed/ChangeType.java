package unnamed;

/** What changed in a debug session's thread tree. */
enum ChangeType {
    /** Another thread or thread group is the selected one. */
    SELECTION
}
