/*
 * Shows an undo popup menu for a text component when clicked.
 */
package unnamed;

import java.awt.Component;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

final class UndoPopupShower extends MouseClickHandler {

  final JTextComponent textComponent;
  final UndoManager undoManager;

  UndoPopupShower(JTextComponent textComponent, UndoManager undoManager) {
    this.textComponent = textComponent;
    this.undoManager = undoManager;
  }

  @Override
  public void onClick(Component c, int x, int y) {
    // Builds a new menu on each click and shows it at (x, y) relative to textComponent.
    UndoMenuFactory.buildMenu(
        textComponent, undoManager).show(textComponent, x, y);
  }
}
