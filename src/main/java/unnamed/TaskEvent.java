package unnamed;

/** A change in a debug session's state, or a message it has for the user. */
public class TaskEvent extends TypedSourceEvent {
    private final boolean busy;
    private final String message;

    public TaskEvent(DebugSession source, boolean busy, String message) {
        super(source);
        this.busy = busy;
        this.message = message;
    }

    /** @return whether the session is running an operation in the program (a method call) */
    public boolean isBusy() {
        return busy;
    }

    public String getMessage() {
        return message;
    }
}
