/*
 * Records added entries in the shared recent-files list and drives the frame's optional progress
 * callback, beginning it after additions and ending it on completion. Removals, state changes and
 * updates are ignored.
 */
package unnamed;

class ProjectListener2 implements EditListener {
	final MainFrame frame;
    ProjectListener2(MainFrame frame) {
        this.frame=frame;
    }

    @Override
    public void itemsRemoved(StringListEvent event) {
    }

    @Override
    public void completed() {
		if(frame.progressCallback!=null)
        frame.progressCallback.end();
    }

    @Override
    public void stateChanged(StringListEvent event) {
    }

    @Override
    public void itemsAdded(StringListEvent event) {
        // Entries are added only when the shared recent list already has entries, each one with
        // the value 32.
        if(MainFrame.instance.recentFiles.hasEntries()) {
			for(String file:event.getValues()) {
				MainFrame.instance.recentFiles.addEntry(file,32);
			}
		}
        if(frame.progressCallback!=null)
		frame.progressCallback.begin();
    }

    @Override
    public void itemsUpdated(StringListEvent event) {
    }
}
