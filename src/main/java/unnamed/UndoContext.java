/*
 * Pairs a text component with its undo manager as the context that the undo menu carries. The
 * static getters let the menu's action handler reach both.
 */
package unnamed;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Вспомогательный класс для создания контекстного меню отмены действий
 */
class UndoContext {

    private JTextComponent textComponent;
    private UndoManager undoManager;

    UndoContext(JTextComponent textComponent, UndoManager undoManager) {
        this.textComponent = textComponent;
        this.undoManager = undoManager;
    }

    /**
     * Static accessors used by the menu's action handler to perform undo, redo and editing
     * commands.
     */
    static UndoManager getUndoManager(UndoContext context) {
        return context.undoManager;
    }

    static JTextComponent getTextComponent(UndoContext context) {
        return context.textComponent;
    }

}
