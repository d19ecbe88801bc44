package solsavo.tool;

/** The project a tool runs in, as the tool sees it. */
public interface ProjectState {
}
