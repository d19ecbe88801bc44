/*
 * Uses the selected index as the value; setEditable enables or disables the box instead.
 */
package unnamed;

class IndexedComboBox extends UndoComboBox<String> implements ValueHolder5 {

	IndexedComboBox(String name) {
		super(name);
	}

	@Override
	public Object getValue() {
		return getSelectedIndex();
	}

	@Override
	public void setEditable(boolean editable) {
		super.setEnabled(editable);
	}

	@Override
	public void setValue(Object value) {
		int index = (int)value;
		// An out-of-range index leaves the selection unchanged.
		if (index < 0 || index >= getItemCount())
			return;
		setSelectedIndex(index);
	}

}
