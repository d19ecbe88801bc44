package solsavo.tool;

/** What a run first checks of the dates of the source files and the class files made from them. */
public enum DateTestType {
    /** Nothing. */
    NONE,
    /** No source is newer than the newest class file. */
    SOURCES,
    /** No source is newer than the oldest class file. */
    STRICT
}
