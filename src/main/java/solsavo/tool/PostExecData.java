package solsavo.tool;

/** How a run of an outside program ended; handed to the handler that runs after it. */
public class PostExecData {
    private final int exitValue;
    private final boolean aborted;
    private final boolean errors;

    public PostExecData(int exitValue, boolean aborted, boolean errors) {
        this.exitValue = exitValue;
        this.aborted = aborted;
        this.errors = errors;
    }

    /** The program's exit value. */
    public int getExitValue() {
        return exitValue;
    }

    /** True when the run was stopped before the program ended. */
    public boolean wasAborted() {
        return aborted;
    }

    /** True when the run reported errors. */
    public boolean hasErrors() {
        return errors;
    }
}
