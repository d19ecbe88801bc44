package unnamed;

/** A number shown in a list or combo by its label. */
public class LabeledValue {
	public final int value;
	private final String label;

	public LabeledValue(int value, String label) {
		this.value = value;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
