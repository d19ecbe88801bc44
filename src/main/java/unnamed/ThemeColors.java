package unnamed;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.UIManager;

import solsavo.Colors;

/**
 * The paints of the named theme colors. Background and foreground follow the current look and
 * feel; the others are fixed.
 */
public class ThemeColors {
	private static final ThemeColors instance = new ThemeColors();

	public static ThemeColors getInstance() {
		return instance;
	}

	public Paint getPaint(Colors color) {
		switch (color) {
		case BG:
			return lafColor("Panel.background", Color.WHITE);
		case FG:
			return lafColor("Label.foreground", Color.BLACK);
		case HL_RED:
			return new Color(0xe0, 0x20, 0x20);
		default:
			return Color.BLACK;
		}
	}

	private static Color lafColor(String key, Color fallback) {
		Color c = UIManager.getColor(key);
		return c == null ? fallback : new Color(c.getRGB(), true);
	}
}
