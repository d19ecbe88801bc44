package solsavo.tool;

/** Runs after a command or compile a tool started has ended. */
public interface PostExecAction {
    void execute(ActionContext context, PostExecData data);
}
