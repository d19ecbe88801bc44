package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Redoes the last undone edit of an editable combo box, if there is one.
 */
class RedoAction2 extends AbstractAction {
	private final UndoComboBox<?> combo;

	RedoAction2(UndoComboBox<?> combo) {
		this.combo = combo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (combo.isEditable() && combo.undoManager.canRedo())
			combo.undoManager.redo();
	}
}
