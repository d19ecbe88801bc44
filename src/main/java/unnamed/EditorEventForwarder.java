/*
 * Passes editor state, region and position events to the tab's status display, and does nothing
 * while that display is null.
 */
package unnamed;

class EditorEventForwarder implements EditorEventListener {
	final EditorTab tab;
	EditorEventForwarder(EditorTab this_) {
tab = this_;
	}

	@Override
	public void onStateChange(int mode)
	{
		if (tab.statusDisplay == null) {
			return;
		}
		// Mode 3 also refreshes breakpoints and then shows status as usual. Only mode 4 shows
		// offsets instead of status.
		if (mode == 3) {
			tab.showBreakpoints();
		}
		if (mode != 4) {
			tab.statusDisplay.showStatus(tab.editor.getStatus());
		} else {
			tab.statusDisplay.showOffsets(tab.editor.getOffsets());
		}
	}
	
	
	@Override
	public void onRegionChange(int line, int col, int startOffs, int endOffs)
	{
		if (tab.statusDisplay == null) {
			return;
		}
		tab.statusDisplay.showRegion(line, col, startOffs, endOffs);
	}
	
	
	
	@Override
	public void onPosition(int offs, int pos)
	{
		if (tab.statusDisplay == null) {
			return;
		}
		tab.statusDisplay.showPosition(offs, pos);
	}
	
	
	
}
