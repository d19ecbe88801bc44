package unnamed;

/** Outcome of starting an outside program. */
enum RunResult {
    SUCCESS,
    FAILURE
}
