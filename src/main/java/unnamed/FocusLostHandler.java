package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener for the InlineEditor that tells the editor when it
 * loses focus.
 */
class FocusLostHandler extends FocusAdapter {

    FocusLostHandler(InlineEditor editor, ParentPanel parent) {
        this.editor = editor;
        this.parent = parent;
    }

    @Override
    public void focusLost(FocusEvent e) {
        InlineEditor.setEditing(editor, false );
    }

    final ParentPanel parent;
    final InlineEditor editor;
}
