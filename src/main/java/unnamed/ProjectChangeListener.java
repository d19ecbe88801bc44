/*
 * Keeps the frame in step with project list edits. Removed entries are unwatched, the frame's
 * dirty flag follows state changes, and an optional progress callback is begun after a removal and
 * ended on completion.
 */
package unnamed;

class ProjectChangeListener implements EditListener {
	final MainFrame frame;
    ProjectChangeListener(MainFrame frame) {
        this.frame=frame;
    }

    @Override
    public void itemsRemoved(StringListEvent event) {
		for(String file:event.getValues())
		frame.watchedFiles.unwatch(file);
		if(frame.progressCallback!=null)
		frame.progressCallback.begin();
    }

    @Override
    public void completed() {
		if(frame.progressCallback!=null)
        frame.progressCallback.end();
    }

    @Override
    public void stateChanged(StringListEvent event) {
		boolean modified = event.isEnabled();
		// Returning early when the flag is unchanged keeps repeated events from refreshing the
		// title.
		if(modified==frame.dirty)
		return;
		frame.dirty = modified;
		frame.updateTitle();
    }

    @Override
    public void itemsAdded(StringListEvent event) {
    }

    @Override
    public void itemsUpdated(StringListEvent event) {
    }
}
