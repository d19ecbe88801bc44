package unnamed;

/** The program's log: messages go to the standard error stream, warnings and errors marked as such. */
public final class AppLog {
	private AppLog() {
	}

	public static void print(String message) {
		System.err.println(message);
	}

	public static void warn(String message) {
		System.err.println("Warning: " + message);
	}

	public static void error(String message) {
		System.err.println("Error: " + message);
	}
}
