package solsavo.tool;

/** The control an action was fired from (a tool bar button), handed on to the run it starts. */
public interface Highlightable {
}
