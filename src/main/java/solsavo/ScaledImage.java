package solsavo;

import java.awt.Image;

/**
 * Scaled image object for {@code ScalableIcon} class
 */
class ScaledImage {
	/** Scale that is currently used */
	private int scale;
	
	/** Image dimension */
	private int width, height;
	
	/** Scaled image and its disabled variant */
	private Image image, disabledImage;

	private ScaledImage() {
	}

	/**
	 * The tag is ignored; callers in this package pass null.
	 */
	ScaledImage(AccessTag tag) {
		this();
	}
	
	/**
	 * Gets the image width
	 * 
	 * @return Image width
	 */
	static int getWidth(ScaledImage scaledImage) {
		// These static accessors require a non-null instance.
		return scaledImage.width;
	}
	
	/**
	 * Gets the image height
	 * 
	 * @return Image height
	 */
	static int getHeight(ScaledImage scaledImage) {
		return scaledImage.height;
	}
	
	/**
	 * Gets the current image scale
	 * 
	 * @return Current image scale
	 */
	static int getScale(ScaledImage scaledImage) {
		// The scale is 0 until ensureImage assigns the configuration's scale.
		return scaledImage.scale;
	}
	
	/**
	 * Gets the image of the given size
	 * 
	 * @return Image of the current size
	 */
	static Image getImage(ScaledImage scaledImage) {
		// Returns null after invalidation, until ensureImage renders the image again.
		return scaledImage.image;
	}
	
	/**
	 * Gets the disabled variant of the image
	 * 
	 * @return Disabled image of the current size
	 */
	static Image getDisabledImage(ScaledImage scaledImage) {
		// Stays null until a disabled paint creates it; it is cleared together with the main
		// image.
		return scaledImage.disabledImage;
	}

	static void setWidth(ScaledImage scaledImage, int width) {
		scaledImage.width = width;
	}

	static void setHeight(ScaledImage scaledImage, int height) {
		scaledImage.height = height;
	}

	static void setScale(ScaledImage scaledImage, int scale) {
		scaledImage.scale = scale;
	}

	static void setImage(ScaledImage scaledImage, Image image) {
		scaledImage.image = image;
	}

	static void setDisabledImage(ScaledImage scaledImage, Image disabledImage) {
		scaledImage.disabledImage = disabledImage;
	}
}
