package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Redoes the last undone edit of an editable text component, if there is one.
 */
class RedoAction extends AbstractAction {
	private final JTextComponent comp;
	private final UndoManager undoManager;

	RedoAction(JTextComponent comp, UndoManager undoManager) {
		this.comp = comp;
		this.undoManager = undoManager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (comp.isEditable() && undoManager.canRedo())
			undoManager.redo();
	}
}
