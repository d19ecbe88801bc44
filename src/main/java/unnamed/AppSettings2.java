package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import solsavo.Colors;

/**
 * Appearance settings of the program.
 */
public class AppSettings2 {
	private static final AppSettings2 instance = new AppSettings2();

	/** User scale level of the interface; icons drawn for another level are redrawn. */
	private int scaleLevel;

	/** The three icon drawing options, each on or off. */
	private boolean firstOption, secondOption, thirdOption;

	public static AppSettings2 getInstance() {
		return instance;
	}

	public int getScaleLevel() {
		return scaleLevel;
	}

	/** The border of a menu bar placed inside a panel: none, so it sits like the fields beside it. */
	public Border getMenuBarBorder() {
		return BorderFactory.createEmptyBorder();
	}

	/** The color of the current theme for a named color. */
	public Color getColor(Colors color) {
		return (Color) ThemeColors.getInstance().getPaint(color);
	}

	/** The border drawn round scrolled views: the look and feel's. */
	public javax.swing.border.Border getViewportBorder() {
		return javax.swing.UIManager.getBorder("ScrollPane.viewportBorder");
	}

	/** The border round a viewer's notice panels: a small empty margin. */
	public Border getPanelBorder() {
		return BorderFactory.createEmptyBorder(4, 4, 4, 4);
	}

	/** Whether the theme is dark: its background is darker than middle grey. */
	public boolean isDark() {
		return ColorUtils.brightness(getColor(Colors.BG)) < 128;
	}

	public void setFirstOption(boolean on) {
		firstOption = on;
	}

	public void setSecondOption(boolean on) {
		secondOption = on;
	}

	public void setThirdOption(boolean on) {
		thirdOption = on;
	}

	/** The icon options that are on, as a suffix for the names of icons drawn with them ("" for none). */
	public String getOptionSuffix() {
		return (firstOption ? "-1" : "") + (secondOption ? "-2" : "") + (thirdOption ? "-3" : "");
	}
}
