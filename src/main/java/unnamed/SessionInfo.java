package unnamed;

import java.awt.Component;

/**
 * The session the program runs in: a session title given on the command line prefixes the titles
 * of its dialogs and the names it gives to things; without one nothing is prefixed.
 */
public final class SessionInfo {
	private SessionInfo() {
	}

	/** The session title for windows of the given component (any, when null), or null without a session. */
	public static String getTitlePrefix(Component component) {
		String title = ArgumentParser.getTitle();
		return title == null || title.isEmpty() ? null : title;
	}

	/** The text with the session title before it, or the text itself without a session. */
	public static String resolve(String text) {
		String prefix = getTitlePrefix(null);
		return prefix == null ? text : prefix + " " + text;
	}
}
