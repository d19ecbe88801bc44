package unnamed;

/** The rows OptionDialogs.showOptionsDialog offers before files are removed: several files or one, and the kinds among them. */
public enum DialogOption {
    MULTIPLE, OPEN, IN_PROJECTS, IS_PROJECT, HAS_CLASSES
}
