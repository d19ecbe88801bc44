package solsavo.tool;

/** What a tool keeps for a file of a project between its runs (made by the tool, held by the project). */
public interface ToolState {
}
