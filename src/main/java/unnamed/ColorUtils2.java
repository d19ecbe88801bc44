package unnamed;

import java.awt.Color;

/**
 * The languages files are sorted by, as file lists show them: index i is the i-th language of
 * {@link TokenStyle#getStyles()}. An index past the list (8 for a file in no language, 9 for one in
 * several) takes the colour and shade of the list's last language, the one of unknown files.
 */
public final class ColorUtils2 {
	private ColorUtils2() {
	}

	public static int getLanguageCount() {
		return TokenStyle.getStyles().length;
	}

	public static String getLanguageName(int index) {
		return style(index).name;
	}

	/** @return whether the language has a lexer, which marks every kind of text its colour scheme offers */
	public static boolean isFullScheme(int index) {
		return style(index).getInstance() != null;
	}

	public static Color getColor(int index) {
		return style(index).color;
	}

	/** @return the letter that marks the language's files */
	public static char getShade(int index) {
		return style(index).shortcut;
	}

	/** @return the index of the language of that name, or -1 when there is none (an empty name is none) */
	public static int indexOfName(String name) {
		TokenStyle[] all = TokenStyle.getStyles();
		for (int i = 0; i < all.length; i++) {
			if (!name.isEmpty() && name.equals(all[i].name)) {
				return i;
			}
		}
		return -1;
	}

	/** @return the letter of the language at the index, or a space for an index of no language */
	public static char getCode(int index) {
		return index < 0 || index >= getLanguageCount() ? ' ' : getShade(index);
	}

	private static TokenStyle style(int index) {
		TokenStyle[] all = TokenStyle.getStyles();
		return all[Math.min(index, all.length - 1)];
	}
}
