package unnamed;

/**
 * What a viewer can ask of the debugger session it shows values of (the session implements it).
 */
public interface ViewerActions {
}
