package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/** A job the debug session runs on its own thread while the program is stopped. */
interface ContextFilter {
    /**
     * Runs the job.
     *
     * @param context the current frame of the thread the program stopped in, or null while no
     *        thread is stopped
     * @return false to be run again at the next stop
     */
    boolean accepts(DebugContext context);
}
