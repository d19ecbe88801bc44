package unnamed;

/** A variable the debugger lists, which the user can switch off. */
public interface VariableInfo {
    boolean isEnabled();
}
