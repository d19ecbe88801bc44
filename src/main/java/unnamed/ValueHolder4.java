package unnamed;

/**
 * What a {@link SelectableValueComboBox} keeps for one registered field: the
 * amount in the base unit and the text last shown for it.
 */
class ValueHolder4 {

	private double amount;
	private String text;

	ValueHolder4(String text) {
		this.text = text;
	}

	static double getAmount(ValueHolder4 holder) {
		return holder.amount;
	}

	static void setAmount(ValueHolder4 holder, double amount) {
		holder.amount = amount;
	}

	static String getText(ValueHolder4 holder) {
		return holder.text;
	}

	static void setText(ValueHolder4 holder, String text) {
		holder.text = text;
	}
}
