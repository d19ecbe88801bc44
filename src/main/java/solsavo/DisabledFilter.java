package solsavo;

import java.awt.image.RGBImageFilter;

/**
 * Greys out an image for a disabled component: each pixel becomes a light grey of its brightness,
 * its transparency kept.
 */
public class DisabledFilter extends RGBImageFilter {
	public DisabledFilter() {
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		int gray = (int)(0.30 * ((rgb >> 16) & 0xff) + 0.59 * ((rgb >> 8) & 0xff) + 0.11 * (rgb & 0xff));
		gray = 255 - (255 - gray) / 2;
		return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | gray;
	}
}
