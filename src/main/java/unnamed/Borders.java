package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;

/** Spacing and separator lines of list and tree rows. */
public final class Borders {
	private Borders() {
	}

	/** @return the space added to a row whose text is the given height: a quarter of it, at least 2 */
	public static int getPadding(int textHeight) {
		return Math.max(2, textHeight / 4);
	}

	/** Draws the separator line across the component, at its bottom or its top. */
	public static void paintSeparator(Graphics g, Component c, boolean bottom) {
		Color line = UIManager.getColor("Separator.foreground");
		g.setColor(line != null ? line : c.getForeground());
		int y = bottom ? c.getHeight() - 1 : 0;
		g.drawLine(0, y, c.getWidth(), y);
	}
}
