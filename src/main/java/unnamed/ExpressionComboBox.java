package unnamed;

/** A history field for expressions: Enter keeps the text in the history and hands it to the callback. */
public class ExpressionComboBox extends HistoryComboBox {
    private final HistoryCallback callback;

    public ExpressionComboBox(HistoryCallback callback, boolean editable, String name) {
        super(editable, name);
        this.callback = callback;
        addActionListener(event -> {
            if ("comboBoxEdited".equals(event.getActionCommand()) && !getText().isEmpty()) {
                commitEntry();
                callback.onResult(getText(), null, this, 0);
            }
        });
    }
}
