package unnamed;

import solsavo.viewer.jgrdi.Scope;

/** What viewers and their dialogs ask of the debug session they show values of. */
public interface ViewerActions {
    /** Runs the job on the session's own thread, after the jobs before it. */
    void runInBackground(Runnable job);

    /** @return the scope of the current frame, or null while the program is not stopped */
    Scope getScope();

    /**
     * Has the program stop (or no longer) where the item, a field, is changed or read.
     *
     * @param all whether for the field of every object
     * @param modification whether where it is changed, else where it is read
     */
    void setWatch(DebugItem item, boolean on, boolean all, boolean modification);
}
