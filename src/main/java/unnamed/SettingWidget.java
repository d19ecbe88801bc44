package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JSlider;

/**
 * The "default" check box beside the editor of one setting. While it is
 * selected the setting takes the value it inherits: the editor shows that
 * default and cannot be changed, and the value set last for the setting is
 * kept aside. Cleared, the editor shows and edits the setting's own value.
 */
class SettingWidget extends JCheckBox {

	private static final long serialVersionUID = 1L;

	/** The editor: a {@link ValueHolder5} or a {@link JSlider}; null for a check box alone. */
	private final Component editor;
	private Object localValue;
	private Object defaultValue;

	/**
	 * Creates a check box without an editor, as shown beside the legend of a
	 * settings dialog.
	 *
	 * @param selected its state
	 */
	SettingWidget(boolean selected) {
		super("", selected);
		editor = null;
	}

	/**
	 * @param editor the editor of the setting's value
	 */
	SettingWidget(Component editor) {
		this.editor = editor;
		addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				localValue = readEditor();
				if (defaultValue != null) {
					showInEditor(defaultValue);
				}
				setEditorEditable(false);
			} else {
				setEditorEditable(true);
				if (localValue != null) {
					showInEditor(localValue);
				}
			}
		});
	}

	/** @return the editor of the setting's value */
	public Component getEditor() {
		return editor;
	}

	/** @return the setting's own value: the one kept aside while the default is used */
	public Object getValue() {
		return isSelected() ? localValue : readEditor();
	}

	/** @param value the setting's own value */
	public void setValue(Object value) {
		localValue = value;
		if (!isSelected()) {
			showInEditor(value);
		}
	}

	/**
	 * @param value the value the setting inherits, shown while the check box
	 *              is selected
	 */
	public void applyDefault(Object value) {
		defaultValue = value;
		if (isSelected() && value != null) {
			showInEditor(value);
		}
	}

	private Object readEditor() {
		if (editor instanceof JSlider) {
			return ((JSlider) editor).getValue();
		}
		return ((ValueHolder5) editor).getValue();
	}

	private void showInEditor(Object value) {
		if (editor instanceof JSlider) {
			((JSlider) editor).setValue((Integer) value);
		} else {
			((ValueHolder5) editor).setValue(value);
		}
	}

	private void setEditorEditable(boolean editable) {
		if (editor instanceof ValueHolder5) {
			((ValueHolder5) editor).setEditable(editable);
		} else {
			editor.setEnabled(editable);
		}
	}
}
