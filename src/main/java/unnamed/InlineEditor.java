package unnamed;

import javax.swing.JTextField;

/**
 * A value of the debugger's class view, edited in place: Enter sets the value to the text typed; when the
 * editing ends otherwise, the field shows the value again.
 */
class InlineEditor extends JTextField {
    final DebugItem item;
    private boolean editing;

    InlineEditor(DebugSession session, DebugItem item) {
        super(item.getValueText());
        this.item = item;
        addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
                editing = true;
            }
        });
        addActionListener(event -> {
            if (editing)
                session.setValue(item, getText(), this);
            setEditing(this, false);
        });
    }

    static void setEditing(InlineEditor editor, boolean editing) {
        editor.editing = editing;
        if (!editing)
            editor.setText(editor.item.getValueText());
    }
}
