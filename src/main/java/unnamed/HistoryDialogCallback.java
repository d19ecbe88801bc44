/*
 * Receives the text a HistoryDialog confirms, with its result key, the dialog and the command id.
 */
package unnamed;

import java.awt.Component;

public interface HistoryDialogCallback {
	void onResult(String dialogKey, String value, Component dialog, int flags);
}
