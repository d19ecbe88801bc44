/*
 * On a click, builds the undo menu for the text field with the combo box's undo manager and shows
 * it at the coordinates relative to that field, not the clicked component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTextField;

class PopupShower extends MouseClickHandler {

    final UndoComboBox undoComboBox;
    final JTextField edTextField;

    PopupShower(
        UndoComboBox undoComboBox,
        JTextField edTextField) {
        super();
        this.undoComboBox = undoComboBox;
        this.edTextField = edTextField;
    }

    @Override
    public void onClick(Component component, int x, int y) {
        UndoMenuFactory.buildMenu(edTextField, undoComboBox.undoManager)
            .show(edTextField, x, y);
    }

}
