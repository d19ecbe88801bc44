package solsavo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppSettings2;
import unnamed.SwingHelper;

/**
 * Scalable icon is an icon whose size can be accurately scaled
 * to any point size. The use of antialiasing minimizes the
 * effects of rasterization.
 */
public abstract class ScalableIcon implements ResizableIcon {
	/** Graphics configuration-specific icon images */
	private Map<GraphicsConfiguration, ScaledImage> imageCache = new HashMap<>();
	
	/** Icon width */
	private int width;
	
	/** Icon height */
	private int height;
	
	/** Scale level the images were rendered for */
	private int scaleVersion;
	
	/** Disabled image filter */
	private static RGBImageFilter disabledFilter = new DisabledFilter();
	
	/**
	 * Creates a new scalable icon.
	 * 
	 * @param height Icon height
	 * @param width Icon width
	 */
	public ScalableIcon(int width, int height) {
		setup(width, height);
	}

	/**
	 * Gets the icon height.
	 * 
	 * @return Icon height
	 */
	@Override
	public int getIconHeight() {
		return height;
	}

	/**
	 * Gets the icon width.
	 * 
	 * @return Icon width
	 */
	@Override
	public int getIconWidth() {
		return width;
	}

	/**
	 * Gets the appropriately scaled icon instance for the given
	 * graphics configuration. Internally, this method invokes the
	 * {@code paintImage} to repaint the icon with the specified
	 * resolution.
	 * 
	 * @param gc Graphics configuration
	 */
	public java.awt.Image getImage(GraphicsConfiguration gc) {
		ensureImage(gc);
		return ScaledImage.getImage(imageCache.get(gc));
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Zero or negative sizes paint nothing. This also avoids creating empty images.
		if ((width <= 0) || (height <= 0)) return;
		
		// If the scale versions do not match, then mark the image as invalid:
		int newScaleVersion = AppSettings2.getInstance().getScaleLevel();
		// Re-running setup with the same size clears cached images when the application scale
		// level changes.
		if (scaleVersion != newScaleVersion) {
			setup(width, height);
		}
		
		// Requires a Graphics2D, because the device configuration selects the cached image.
		Graphics2D g2 = (Graphics2D) g;
		
		// Get the supported image version, possibly re-rendering
		GraphicsConfiguration gc = g2.getDeviceConfiguration();
		ensureImage(gc);

		// Ensure that we have a disabled image
		ScaledImage scaledImage = imageCache.get(gc);
		boolean enabled =  (c == null) || c.isEnabled();
		// Here c cannot be null, since a null component counts as enabled. The disabled variant is
		// built once and cached until the image is invalidated.
		if (!enabled && (ScaledImage.getDisabledImage(scaledImage) == null)) {
			Image image = ScaledImage.getImage(scaledImage);
			FilteredImageSource source =  new FilteredImageSource(image.getSource(), disabledFilter);
			Image disabledImage = c.getToolkit().createImage(source);
			ScaledImage.setDisabledImage(scaledImage, disabledImage);
		}
		
		// Render the image
		Image tmpImage;
		if (enabled) {
			tmpImage = ScaledImage.getImage(scaledImage);
		} else {
			tmpImage = ScaledImage.getDisabledImage(scaledImage);
		}
		
		// The image is drawn in device pixels, scaled into the logical width by height area. For
		// example, a 16x16 icon at scale 2 draws a 32x32 image into 16x16.
		g.drawImage(
			tmpImage, 
			x, y, x + width, y + height, 
			
			0, 0, ScaledImage.getWidth(scaledImage), ScaledImage.getHeight(scaledImage), 
			null
		);
	}

	/**
	 * Performs image-specific rendering at the requested size.
	 * 
	 * @param g Destination graphics
	 * @param width Width to use
	 * @param height Height to use
	 */
	public abstract void paintImage(Graphics2D g, int width, int height);
	
	@Override
	public void setup(int width, int height) {
		this.width = width;
		this.height = height;
		
		// Sizes are stored even when zero, but cached images are left untouched until both
		// dimensions are non-zero.
		if ((this.width == 0) || (this.height == 0)) return;
		
		int oldVersion = scaleVersion;
		scaleVersion = AppSettings2.getInstance().getScaleLevel();
		for (ScaledImage image : imageCache.values()) {
			int oldWidth  = ScaledImage.getWidth(image);
			int oldHeight = ScaledImage.getHeight(image);

			ScaledImage.setWidth(image, ScaledImage.getScale(image)*this.width);
			ScaledImage.setHeight(image, ScaledImage.getScale(image)*this.height);
			
			// Images are discarded only when their pixel size or the scale level changed, so
			// repeated setup calls with the same size keep the cache.
			if ((ScaledImage.getWidth(image) != oldWidth) ||
			    (ScaledImage.getHeight(image) != oldHeight) ||
			    (scaleVersion != oldVersion)) {
				ScaledImage.setImage(image, null);
				ScaledImage.setDisabledImage(image, null);
			}
		}
	}
	
	/**
	 * Renders the specified version of the image.
	 * 
	 * @param image Image to render.
	 */
	private void renderImage(ScaledImage image) {
		// The image must already have been created by ensureImage.
		Graphics2D g = (Graphics2D)ScaledImage.getImage(image).getGraphics();
		
		// Set advanced rendering properties
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Clear the previous image content:
		g.setColor(new Color(0, 0, 0, 0));
		g.fillRect(0, 0, ScaledImage.getWidth(image), ScaledImage.getHeight(image));
		
		// Draw
		paintImage(g, ScaledImage.getWidth(image), ScaledImage.getHeight(image));
		
		// Finalize
		g.dispose();
	}
	
	/**
	 * Ensures that the image version for the given graphics
	 * configuration is current.
	 * 
	 * @param gc Graphics configuration
	 */
	private void ensureImage(GraphicsConfiguration gc) {
		ScaledImage image = imageCache.get(gc);
		if (image == null) {
			// A new entry starts with scale 0, so the check below always sets its scale and pixel
			// size on first use.
			image = new ScaledImage(null);
			imageCache.put(gc, image);
		}
		
		// Each graphics configuration keeps its own image, so screens with different scales never
		// share pixels.
		int scale = SwingHelper.getScaleX(gc);
		if (ScaledImage.getScale(image) != scale) {
			ScaledImage.setScale(image, scale);
			ScaledImage.setWidth(image, width  * ScaledImage.getScale(image));
			ScaledImage.setHeight(image, height * ScaledImage.getScale(image));
			ScaledImage.setImage(image, null);
			ScaledImage.setDisabledImage(image, null);
		}
		
		// Only missing images are rendered. Both the scale change above and setup clear images to
		// force this path.
		if (ScaledImage.getImage(image) == null) {
			ScaledImage.setImage(image, gc.createCompatibleImage(
				ScaledImage.getWidth(image), ScaledImage.getHeight(image),
				Transparency.TRANSLUCENT)
			);
			renderImage(image);
		}
	}
}
