package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The window listener of a settings dialog: closing the window asks before
 * changes are dropped; showing it tells the model's listener.
 */
class CloseListener extends WindowAdapter {
	final AbstractPrintPanel panel;
	final PrefsModel model;

	CloseListener(AbstractPrintPanel panel, PrefsModel model) {
		this.panel = panel;
		this.model = model;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		panel.onOpen();
	}

	@Override
	public void windowActivated(WindowEvent e) {
		if (model.listener != null) {
			model.listener.setShowing(true);
		}
	}

	@Override
	public void windowClosing(WindowEvent e) {
		panel.confirmClose();
	}
}
