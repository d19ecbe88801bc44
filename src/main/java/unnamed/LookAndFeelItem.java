package unnamed;

/** A look and feel offered in a combo box: its name, shown, and the class that implements it. */
class LookAndFeelItem {
	final String name;
	final String className;

	LookAndFeelItem(String name, String className) {
		this.name = name;
		this.className = className;
	}

	@Override
	public String toString() {
		return name;
	}
}
