package solsavo.tool;

/** Where a tool's files lie (the project), handed back to the open calls. */
public interface LocData {
}
