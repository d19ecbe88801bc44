package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Sets the combo box's saved client property while its popup is showing and clears it when the popup goes.
 */
class ComboPopupListener implements PopupMenuListener {
	private final UndoComboBox<?> combo;

	ComboPopupListener(UndoComboBox<?> combo) {
		this.combo = combo;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		UndoComboBox.applyClientProperty(combo, true);
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		UndoComboBox.applyClientProperty(combo, false);
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		UndoComboBox.applyClientProperty(combo, false);
	}
}
