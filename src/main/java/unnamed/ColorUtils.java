package unnamed;

import java.awt.Color;

/** Colour helpers of the renderers and labels. */
public final class ColorUtils {
	private ColorUtils() {
	}

	/**
	 * @return the colour as a plain colour, so a renderer keeps it when the look and feel changes
	 *         (the look and feel replaces only its own colours)
	 */
	public static Color adjust(Color color) {
		return color == null ? null : new Color(color.getRGB(), true);
	}

	/**
	 * @return the foreground, made darker or lighter until its brightness differs from the
	 *         background's by at least {@code low}, or moved towards the background until it differs
	 *         by at most {@code high}
	 */
	public static Color adjustContrast(Color fg, Color bg, int low, int high) {
		double f = brightness(fg), b = brightness(bg), d = Math.abs(f - b);
		if (d < low) {
			Color target = b >= 128 ? Color.BLACK : Color.WHITE;
			double t = brightness(target), want = t < b ? b - low : b + low;
			double share = t == f || (t < b ? want < t : want > t) ? 1 : (want - f) / (t - f);
			return blend(fg, target, share);
		}
		if (d > high) {
			return blend(fg, bg, 1 - high / d);
		}
		return fg;
	}

	static double brightness(Color c) {
		return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000.0;
	}

	private static Color blend(Color from, Color to, double share) {
		return new Color(mix(from.getRed(), to.getRed(), share), mix(from.getGreen(), to.getGreen(), share),
				mix(from.getBlue(), to.getBlue(), share), from.getAlpha());
	}

	private static int mix(int a, int b, double share) {
		return (int) Math.round(a + (b - a) * share);
	}
}
