package unnamed;

/** A project setting given when a project is made: the setting's number (94..102, the project's directories) and its text. */
class Item {
	private final int key;
	private final String value;

	Item(int key, String value) {
		this.key = key;
		this.value = value;
	}

	int getKey() {
		return key;
	}

	String getValue() {
		return value;
	}
}
