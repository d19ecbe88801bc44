package unnamed;

import javax.swing.JCheckBox;

/** The editor of an on/off setting: a check box carrying the setting's name. */
class ButtonWidget extends JCheckBox implements ValueHolder5 {

	private static final long serialVersionUID = 1L;

	ButtonWidget(String name) {
		super(name);
	}

	/** @return a {@link BoolValue} */
	@Override
	public Object getValue() {
		return new BoolValue(isSelected());
	}

	@Override
	public void setValue(Object value) {
		setSelected(((BoolValue) value).getValue());
	}

	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}
}
