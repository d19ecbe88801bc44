package unnamed;

import java.awt.Component;

/** Told the result of a command entered in a history field (e.g. the debugger's expression row). */
public interface HistoryCallback {
    /**
     * @param command the text entered
     * @param result what it gave, or null
     * @param parent the field; a result is shown over it
     * @param resultType not used by the fields here: 0
     */
    void onResult(String command, String result, Component parent, int resultType);
}
