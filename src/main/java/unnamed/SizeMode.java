package unnamed;

/** How large icons are drawn: a unit size in pixels at the standard 96 dots per inch. */
public enum SizeMode {
	MEDIUM(16);

	private final int unitSize;

	SizeMode(int unitSize) {
		this.unitSize = unitSize;
	}

	/** The icon unit size for a screen of the given resolution (dots per inch). */
	public int compute(int screenResolution) {
		return Math.round(unitSize * screenResolution / 96f);
	}
}
