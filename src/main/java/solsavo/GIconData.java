package solsavo;

import java.awt.Paint;

/**
 * The look of a window icon: a key naming it, a text drawn on it and the paints of its background,
 * border and outline. Any paint may be null, and then that part is not drawn.
 */
public interface GIconData {
	String getKey();

	String getText();

	Paint getBackgroundPaint(int width, int height, int zoom);

	Paint getBorderPaint(int width, int height, int zoom);

	Paint getOutlinedBorderPaint(int width, int height, int zoom);
}
