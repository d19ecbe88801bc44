package unnamed;

/** How {@link ExpressionEvaluator} finds the classes an expression names. */
enum ClassLoadingFlag {
    /** A class the debuggee has not loaded yet is loaded (and initialised) there. */
    FORCE_CLASS_LOADING
}
