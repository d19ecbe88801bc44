package solsavo.tool;

/** Receives the output of a running program, one line at a time. */
public interface OutputListener {
    void processLine(String line);
}
