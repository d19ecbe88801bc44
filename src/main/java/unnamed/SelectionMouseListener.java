package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/** A double click on a list chooses: it sets the flag and closes the dialog. */
class SelectionMouseListener extends MouseAdapter {
	private final boolean[] clicked;
	private final SolsaVoDialog dialog;

	SelectionMouseListener(boolean[] clicked, SolsaVoDialog dialog) {
		this.clicked = clicked;
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			clicked[0] = true;
			dialog.setVisible(false);
		}
	}
}
