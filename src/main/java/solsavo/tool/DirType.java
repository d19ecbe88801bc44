package solsavo.tool;

/** The folders of a project a tool can ask for. */
public enum DirType {
    SRC, CLASSES, TMP, DOC, RES, TEST, BIN, HELP
}
