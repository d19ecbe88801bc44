package unnamed;

/**
 * A text field whose number a {@link SelectableValueComboBox} shows in the unit chosen in it.
 */
interface ValueField {
	/** @param box the unit box the field's number is shown in, or null for none */
	void setUnitBox(SelectableValueComboBox box);

	String getText();

	void setText(String text);
}
