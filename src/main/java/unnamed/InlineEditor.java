package unnamed;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A value of the debugger's class view, edited in place: Enter sets the value to the text typed; when the
 * editing ends otherwise, the field shows the value again.
 */
class InlineEditor extends JTextField implements DocumentListener {
    final DebugItem item;
    private boolean editing;

    InlineEditor(DebugSession session, DebugItem item) {
        super(item.getValueText());
        this.item = item;
        getDocument().addDocumentListener(this);
        addActionListener(event -> {
            if (editing)
                session.setValue(item, getText(), this);
            setEditing(this, false);
        });
    }

    static void setEditing(InlineEditor editor, boolean editing) {
        if (!editing)
            editor.setText(editor.item.getValueText());
        editor.editing = editing;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        editing = true;
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        editing = true;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }
}
