package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.GIconData;
import solsavo.ScalableIcon;

/**
 * A window icon. The window kinds have no drawing of their own in the program, so an icon is drawn
 * from its icon data alone (background, border, outline and text) and is blank without it.
 */
public class VariantIcon extends ScalableIcon {
	private final GIconData data;
	private final String text;

	VariantIcon(GIconData data, String text) {
		super(16, 16);
		this.data = data;
		this.text = text;
	}

	/**
	 * @param kind the window kind
	 * @param text text drawn on the icon, may be empty
	 */
	public static ScalableIcon create(FrameListener2 kind, String text) {
		return new VariantIcon(null, text);
	}

	@Override
	public void paintImage(Graphics2D g, int width, int height) {
		int zoom = Math.max(1, width / Math.max(1, getIconWidth()));
		String label = text;
		Paint ink = Color.BLACK;
		if (data != null) {
			label = data.getText();
			Paint background = data.getBackgroundPaint(width, height, zoom);
			if (background != null) {
				g.setPaint(background);
				g.fillRect(0, 0, width, height);
			}
			g.setStroke(new BasicStroke(zoom));
			Paint border = data.getBorderPaint(width, height, zoom);
			if (border != null) {
				ink = border;
				g.setPaint(border);
				g.drawRect(zoom / 2, zoom / 2, width - zoom, height - zoom);
			}
			Paint outline = data.getOutlinedBorderPaint(width, height, zoom);
			if (outline != null) {
				g.setPaint(outline);
				g.drawRect(zoom + zoom / 2, zoom + zoom / 2, width - 3 * zoom, height - 3 * zoom);
			}
		}
		if (label == null || label.isEmpty())
			return;
		g.setPaint(ink);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 2));
		FontMetrics fm = g.getFontMetrics();
		g.drawString(label, (width - fm.stringWidth(label)) / 2, (height - fm.getHeight()) / 2 + fm.getAscent());
	}
}
