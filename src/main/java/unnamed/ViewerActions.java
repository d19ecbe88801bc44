package unnamed;

import solsavo.viewer.jgrdi.Scope;

/** What viewers and their dialogs ask of the debug session they show values of. */
public interface ViewerActions {
    /** Runs the job on the session's own thread, after the jobs before it. */
    void runInBackground(Runnable job);

    /** @return the scope of the current frame, or null while the program is not stopped */
    Scope getScope();
}
