package unnamed;

/**
 * A difference in brightness (0 to 255) between a text colour and its background, as
 * {@link ColorUtils#adjustContrast} keeps it: BLUE is the least a readable text has, GREEN the most
 * there can be.
 */
public enum ContrastLevel {
	BLUE(125), GREEN(255);

	private final int level;

	ContrastLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
