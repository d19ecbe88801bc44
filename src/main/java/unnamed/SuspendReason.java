package unnamed;

/** Why a thread is suspended, as its thread-tree label shows it. */
public enum SuspendReason {
    /** The thread did not cause the event the program stopped at. */
    NOT_SUSPENDED_BY_EVENT,
    /** The thread reached a breakpoint. */
    BREAKPOINT,
    /** The thread finished a step. */
    STEP
}
