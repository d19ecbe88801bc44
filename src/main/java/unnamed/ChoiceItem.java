package unnamed;

/**
 * An entry of a choice box: the value it stands for and the text shown for it.
 */
class ChoiceItem {

	private final String value;
	private final String displayName;

	ChoiceItem(String value, String displayName) {
		this.value = value;
		this.displayName = displayName;
	}

	static String getDisplayName(ChoiceItem item) {
		return item.displayName;
	}

	/** The value: what an editable box takes as its text when the item is chosen. */
	@Override
	public String toString() {
		return value;
	}
}
