package unnamed;

import java.awt.Color;

/** Colour arithmetic for text that must stay legible on any background. */
final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * @return the foreground as it is when its brightness differs from the background's by the low
     *         level at least; else mixed toward black (on a light background) or white until it
     *         differs by the high level, as far as that goes
     */
    static Color adjustContrast(Color fg, Color bg, int low, int high) {
        double f = brightness(fg);
        double b = brightness(bg);
        if (Math.abs(f - b) >= low) {
            return fg;
        }
        boolean darken = b >= 128;
        double end = darken ? 0 : 255;
        double target = darken ? Math.max(0, b - high) : Math.min(255, b + high);
        double t = f == end ? 0 : Math.max(0, Math.min(1, (target - f) / (end - f)));
        return new Color(mix(fg.getRed(), end, t), mix(fg.getGreen(), end, t), mix(fg.getBlue(), end, t), fg.getAlpha());
    }

    private static double brightness(Color c) {
        return 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
    }

    private static int mix(int from, double to, double t) {
        return (int) Math.round(from + (to - from) * t);
    }
}
