package unnamed;

import java.awt.Graphics2D;

import solsavo.AutosizedIcon;

/**
 * The program's icons by kind. None of the kinds has a drawing in the program, so each icon is a
 * blank one that takes the size the user preferences give icons.
 */
public class IconFactory {
	private IconFactory() {
	}

	public static AutosizedIcon getIcon(IconKind kind) {
		return new BlankIcon();
	}

	/**
	 * @return a short text that stands for the icon, e.g. "Drag text box"
	 */
	public static String textFor(IconKind kind) {
		String name = kind.name().replace('_', ' ').toLowerCase();
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	private static class BlankIcon extends AutosizedIcon {
		@Override
		public void paintImage(Graphics2D g, int width, int height) {
			// no drawing: the icon keeps its place and stays transparent
		}
	}
}
