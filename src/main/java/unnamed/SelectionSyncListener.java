/*
 * Keeps the frame's selection toggle in step with its selection state; deselect events are
 * ignored.
 */
package unnamed;

class SelectionSyncListener implements SelectionListener {
	final MainFrame frame;
	SelectionSyncListener(MainFrame this_) {
frame = this_;
	}

	@Override
	public void syncSelected() {
	  // No toggle means nothing to sync.
	  if (frame.selectionToggle == null) {
	    return;
	  }
	  frame.selectionToggle.setSelected(frame.selectionState.isSelected());
	}

	@Override
	public void onDeselect() {
	  
	}
}
