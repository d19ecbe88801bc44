package unnamed;

import java.util.List;

/** The breakpoints an editor keeps for its file, told on the event thread which lines the debug session holds. */
interface BreakpointList {
    /**
     * @param data what the editor handed over with the lines
     * @param lines the lines the session now stops at in the file
     */
    void breakpointsRestored(String file, Object data, List<Integer> lines);
}
