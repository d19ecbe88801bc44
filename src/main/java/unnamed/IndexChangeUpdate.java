/*
 * A type 0 update whose changeIndexes applies the new indexes to AppCore at once, then schedules a
 * view refresh on the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

class IndexChangeUpdate extends AnimationUpdate {
	final AppCore appCore;

	IndexChangeUpdate(AppCore appCore, boolean reset, boolean debug) {
		super(reset, debug);
		this.appCore = appCore;
	}

	@Override
	public void changeIndexes(String newIndexes) {
		this.appCore.applyIndexes(newIndexes);
		SwingUtilities.invokeLater(() -> { this.appCore.refreshView(); });
	}
}
