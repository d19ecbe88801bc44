package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import solsavo.GIconData;

/**
 * Sets the icon images of a window, drawn for its screen from the window kind and the icon data.
 */
public class WindowIcons {
	/** Sizes of the icon images a window gets; the platform picks among them */
	private static final int[] SIZES = {16, 24, 32, 48, 64};

	private WindowIcons() {
	}

	public static void apply(Window window, FrameListener2 kind, GIconData data) {
		if (kind == null && data == null)
			return;
		GraphicsConfiguration gc = window.getGraphicsConfiguration();
		List<Image> images = new ArrayList<>();
		for (int size : SIZES) {
			VariantIcon icon = new VariantIcon(data, null);
			icon.setup(size, size);
			images.add(icon.getImage(gc));
		}
		window.setIconImages(images);
	}

	public static void apply(Window window, GIconData data) {
		apply(window, null, data);
	}

	public static void apply(Window window, FrameListener2 kind) {
		apply(window, kind, null);
	}
}
