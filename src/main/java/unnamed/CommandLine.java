package unnamed;

/** Forms arguments for a command line. */
public final class CommandLine {
	private CommandLine() {
	}

	/**
	 * Quotes an argument in double quotes, escaping the quotes and the backslashes before them,
	 * when it is empty or holds a blank or a quote, or always when {@code force} is set.
	 */
	public static String quote(String arg, boolean force) {
		if (!force && !arg.isEmpty() && arg.indexOf(' ') < 0 && arg.indexOf('\t') < 0 && arg.indexOf('"') < 0) {
			return arg;
		}
		StringBuilder sb = new StringBuilder(arg.length() + 2).append('"');
		int backslashes = 0;
		for (int i = 0; i < arg.length(); i++) {
			char c = arg.charAt(i);
			if (c == '\\') {
				backslashes++;
				continue;
			}
			// backslashes before a quote are doubled, the quote itself is escaped
			sb.append("\\".repeat(c == '"' ? backslashes * 2 + 1 : backslashes)).append(c);
			backslashes = 0;
		}
		// backslashes before the closing quote are doubled too
		return sb.append("\\".repeat(backslashes * 2)).append('"').toString();
	}
}
