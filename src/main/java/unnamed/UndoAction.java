package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Undoes the last edit typed into an editable combo box, if there is one.
 */
class UndoAction extends AbstractAction {
	private final UndoComboBox<?> combo;

	UndoAction(UndoComboBox<?> combo) {
		this.combo = combo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (combo.isEditable() && combo.undoManager.canUndo())
			combo.undoManager.undo();
	}
}
