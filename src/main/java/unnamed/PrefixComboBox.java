/*
 * Text-valued combo box. On a non-editable box, setText selects an exact match, otherwise the
 * first item starting with the text, otherwise item 0. For a prefix match it remembers the typed
 * text, and getTypedText returns that text while the matched item stays selected.
 */
package unnamed;

class PrefixComboBox extends UndoComboBox<String> implements ValueHolder5 {

	private String typedItem;
	private String itemUsed;

	PrefixComboBox(String name) {
		super(name);
	}

	public String getTypedText() {
		String item = SwingHelper.getSelectedString(this);
		// Once another item is chosen, the selection no longer equals itemUsed and its own text is
		// returned.
		if (item.equals(itemUsed))
			return typedItem;
		return item;
	}
	
	@Override
	public Object getValue() {
		return getTypedText();
	}
	
	@Override
	public void setEditable(boolean editable) {
		super.setEnabled(editable);
	}

	public void setEditableState(boolean editable) {
		super.setEditable(editable);
	}

	
	
	// selects an exact match, otherwise the first item starting with the value
	public void setText(String value) {
		if (isEditable()) {
			setSelectedItem(value);
			return;
		}
		// With no match, item 0 is selected; for example, items {"ab","abc"} and "a" select "ab"
		// and store "a" as the typed text.
		int bestIndex = 0;
		boolean prefix = false;
		typedItem = null;
		itemUsed = null;
		for (int i = 0; i < getItemCount(); ++i) {
			String item = getItemAt(i);
			// exact hit?
			if (value.equals(item)) {
				setSelectedIndex(i);
				return;
			}
			if (!prefix && item.startsWith(value)) {
				bestIndex = i;
				prefix = true;
			}
		}
		setSelectedIndex(bestIndex);
		if (prefix) {
			typedItem = value;
			itemUsed = getItemAt(bestIndex);
		}
	}


	@Override
	public void setValue(Object value) {
		setText((String)value);
	}

}
