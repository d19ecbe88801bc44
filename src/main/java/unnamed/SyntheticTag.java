package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Undoes the last edit of an editable text component, if there is one.
 */
class SyntheticTag extends AbstractAction {
	private final JTextComponent comp;
	private final UndoManager undoManager;

	SyntheticTag(JTextComponent comp, UndoManager undoManager) {
		this.comp = comp;
		this.undoManager = undoManager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (comp.isEditable() && undoManager.canUndo())
			undoManager.undo();
	}
}
