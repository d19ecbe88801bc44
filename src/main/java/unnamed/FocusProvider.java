/*
 * DialogHost whose only behavior is returning the main frame's focus owner; all other callbacks
 * are empty, so commands, messages and show or hide events are ignored.
 */
package unnamed;

import java.awt.Component;

final class FocusProvider implements DialogHost
{
	@Override
	public void runCommand(Command command)
	{
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public void onMessage(String message)
	{
	}

	@Override
	public Component getFocusedComponent()
	{
		return MainFrame.getInstance().getFocusOwner();
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onFocusChanged(Component oldFocus, boolean isExit)
	{
	}
}
