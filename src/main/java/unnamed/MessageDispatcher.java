/*
 * Passes debug task events for a DebuggerPanel to the Swing event thread. Done and busy events are
 * queued with invokeLater and take effect only if the event's session is still the panel's current
 * session, so events from a replaced session are dropped. Error and message events block the
 * caller with invokeAndWait until a dialog has been shown over the main window, or over the panel
 * if there is none.
 */
package unnamed;

import java.awt.Container;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class MessageDispatcher implements SessionStateListener
{
	final DebuggerPanel panel;

	MessageDispatcher(DebuggerPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onStart(TaskEvent event)
	{
	}

	@Override
	public void onDebugDone(TaskEvent event)
	{
		DebugSession debugSession = event.getSession();
		SwingUtilities.invokeLater(() -> {
			if (debugSession != panel.session)
				return;

			panel.setSession(null);
		});
	}

	@Override
	public void onBusyStateChanged(TaskEvent event)
	{
		DebugSession debugSession = event.getSession();
		SwingUtilities.invokeLater(() -> {
			if (debugSession != panel.session)
				return;

			panel.setDimmed(event.isBusy());
		});
	}

	@Override
	public void onError(TaskEvent event)
	{
		try
		{
			// invokeAndWait throws an Error when called on the event dispatch thread, so this must
			// be called from another thread.
			SwingUtilities.invokeAndWait(() -> {
				Container parent = MainWindow.getWindow();

				if (parent == null)
					parent = panel;

				OptionDialog.showWarning(parent, event.getMessage());
			});
		}
		catch (InterruptedException | InvocationTargetException e)
		{
			// Interruption, or an exception thrown inside the dialog code, is rethrown as an
			// unchecked Error.
			throw new Error(e);
		}
	}

	@Override
	public void onMessage(TaskEvent event)
	{
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				Container parent = MainWindow.getWindow();

				if (parent == null)
					parent = panel;

				OptionDialog.showInfoDialog(parent, event.getMessage());
			});
		}
		catch (InterruptedException | InvocationTargetException e)
		{
			throw new Error(e);
		}
	}
}
