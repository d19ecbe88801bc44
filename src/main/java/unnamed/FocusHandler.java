/*
 * Links a dialog to the main frame for commands, messages, the wait cursor and focus moves. It
 * uses the tab's focus component and focus root for focus changes.
 */
package unnamed;

import java.awt.Component;

class FocusHandler implements DialogHost {
	final EditorTab tab;
	FocusHandler(EditorTab this_) {
tab = this_;
	}

	@Override
	public void runCommand(Command cmd)
	{
		MainFrame.handleCommand(cmd);
	}
	
	@Override
	public void onShow()
	{
		// Showing pops a wait cursor and hiding pushes one, so the two calls must stay paired.
		WaitCursor.popWaitCursor();
	}
	
	@Override
	public void onMessage(String msg)
	{
		// Concatenating with "" makes a null message arrive as the text "null".
		MainFrame.showMessage(msg + "", null, 0);
	}
	
	@Override
	public void onHide()
	{
		WaitCursor.pushWaitCursor();
	}
	
	@Override
	public void onFocusChanged(Component comp, boolean forward)
	{
		// The focus component moves first, if there is one. Then the focus root moves: down a
		// cycle when going backward and up a cycle when going forward.
		if (tab.focusComponent != null) {
			if (forward) {
				tab.focusComponent.transferFocus();
			} else {
				tab.focusComponent.transferFocusBackward();
			}
		}
		if (!forward) {
			tab.focusRoot.transferFocusDownCycle();
		} else {
			tab.focusRoot.transferFocusUpCycle();
		}
	}


	@Override
	public java.awt.Component getFocusedComponent()
	{
		final MainFrame frame = MainFrame.getInstance();
		return frame.getFocusOwner();
	}
}
