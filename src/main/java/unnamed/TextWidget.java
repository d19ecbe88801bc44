package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The editor of a text setting: a text field. A length setting is registered
 * with a unit box ({@link ValueField}): its value is then a number in the base
 * unit, shown in the unit chosen in the box.
 */
class TextWidget extends JPanel implements ValueHolder5, ValueField {

	private final JTextField field;
	private SelectableValueComboBox unitBox;

	/** @param name the accessible name */
	TextWidget(String name) {
		this(20, name);
	}

	/**
	 * @param columns the width, in characters
	 * @param name    the accessible name
	 */
	TextWidget(int columns, String name) {
		this(new JTextField(columns), name);
	}

	TextWidget(JTextField field, String name) {
		super(new BorderLayout());
		this.field = field;
		field.getAccessibleContext().setAccessibleName(name);
		add(field);
	}

	@Override
	public void setUnitBox(SelectableValueComboBox box) {
		unitBox = box;
	}

	@Override
	public String getText() {
		return field.getText();
	}

	@Override
	public void setText(String text) {
		field.setText(text);
	}

	@Override
	public Object getValue() {
		return unitBox != null ? Double.valueOf(unitBox.getValue(this)) : getText();
	}

	@Override
	public void setValue(Object value) {
		if (unitBox != null) {
			unitBox.setValue(((Number) value).doubleValue(), this);
		} else {
			setText(value == null ? "" : value.toString());
		}
	}

	@Override
	public void setEditable(boolean editable) {
		field.setEditable(editable);
	}
}
