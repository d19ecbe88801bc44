/*
 * Lets text dropped onto an editable combo box either be inserted into its text editor or replace
 * the whole value, accepting drops at any point, since the drop point is never consulted.
 */
package unnamed;

import java.awt.Point;

import javax.swing.JTextField;

 class ComboEditorListener implements TextDropHandler {
    final PasteEnabledTextBox outer;
    
    ComboEditorListener(PasteEnabledTextBox outer) {
        this.outer = outer;
    }

    @Override
	public boolean isAvailable(Point point) {
        return true;
    }

    @Override
	public void insertText(String text, Point point) {
        // The cast requires the combo editor's component to be a JTextField; replaceSelection
        // inserts at the caret when nothing is selected.
        JTextField edit = (JTextField) outer.getEditor().getEditorComponent();
        edit.replaceSelection(text);
    }

    @Override
	public void replaceText(String text, Point point) {
        outer.getEditor().setItem(text);
        outer.setSelectedItem(text);
    }
}
