package solsavo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import unnamed.SizeMode;
import unnamed.SwingHelper;

/**
 * Autosized icon is an icon whose display size is set up for the current user
 * preferences.
 */
public abstract class AutosizedIcon extends ScalableIcon {
	/** Maximum allowed icon size */
	private static int maxSize;
	
	/** Current maximum display size */
	private static SizeMode sizeMode = SizeMode.MEDIUM;
	
	/** Delegate that sets the icon size */
	private static IconSizeProvider sizeProvider;
	
	/** Scale of the icon related to the unit size */
	private double scale;
	
	/** If true, then the size is not changed automatically */
	private boolean manual;
	
	/**
	 * Creates a new icon with unit scale.
	 */
	public AutosizedIcon() {
		// A scale of 1 makes both dimensions equal to the unit size.
		this(1);
	}
	
	/**
	 * Creates a new size-adaptive icon.
	 * 
	 * @param scale Icon's scale assuming the unit size
	 */
	public AutosizedIcon(double scale) {
		// The unit size is looked up with no component or graphics, so an installed provider must
		// handle null arguments here.
		super(
			(int)Math.round(AutosizedIcon.getUnitSize(null, null)*scale),
			AutosizedIcon.getUnitSize(null, null)
		);
		this.scale = scale;
	}
	
	/**
	 * Gets the maximum icon size.
	 * 
	 * @return Maximum icon size
	 */
	public static int getMaxSize() {
		return maxSize;
	}
	
	/**
	 * Returns the icon size expected by the current sizing procedure.
	 * 
	 * @param c Component that will render the icon, can be {@code null}
	 * @param g Current graphics, can be {@code null}
	 * @return Size of the icon
	 */
	public static int getUnitSize(Component c, Graphics g) {
		// An installed provider replaces the built-in rule completely; its result is not clamped
		// to 16..maxSize.
		if (sizeProvider != null) {
			return sizeProvider.getIconSize(c, g);
		}
		
		// Without a provider the size is clamped to 16..maxSize. Since maxSize is at least 50,
		// that range is never empty.
		int sz = sizeMode.compute(SwingHelper.getScreenResolution2());
		if (sz < 16) {
			sz = 16;
		} else if (sz > maxSize) {
			sz = maxSize;
		}
		return sz;
	}
	
	/**
	 * Changes the size computing procedure.
	 * 
	 * @param sizeMode Maximum display size
	 */
	public static void setSizeMode(SizeMode sizeMode) {
		AutosizedIcon.sizeMode = sizeMode;
	}
	
	@Override
	public void paintIcon(Component component, Graphics g, int x, int y) {
		// Manual icons paint at whatever size was last set on them.
		if (!manual) {
			updateSize(component, g);
		}
		super.paintIcon(component, g, x, y);
	}
	
	/**
	 * Recalculates the icon size.
	 * 
	 * @param c Component that will render the icon, can be {@code null}
	 * @param g Current graphics, can be {@code null}
	 */
	private void updateSize(Component c, Graphics g) {
		if (manual) return;
		
		int sz = getUnitSize(c, g);
		// Setup runs only when the unit size differs from the current height. This spares the work
		// on every paint and size query.
		if (super.getIconHeight() != sz) {
			setup((int)Math.round(sz*scale), sz);
		}
	}
	
	@Override
	public int getIconWidth() {
		if (!manual) {
			updateSize(null, null);
		}
		return super.getIconWidth();
	}
	
	@Override
	public int getIconHeight() {
		if (!manual) {
			updateSize(null, null);
		}
		return super.getIconHeight();
	}
	
	/**
	 * Paints the icon to the graphics stream without initiating a resizing
	 * process.
	 * 
	 * @param c Component that renders the icon
	 * @param g Drawing graphics
	 * @param x X position to draw the icon
	 * @param y Y position to draw the icon
	 */
	public void paintIconWithoutResizing(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, x, y);
	}
	
	/**
	 * Sets the icon size so that it fits the current display scale.
	 */
	public void setup() {
		// Manual mode keeps the last size, even when setup is called explicitly.
		if (manual) return;
		
		int sz = getUnitSize(null, null);
		setup((int)Math.round(sz*scale), sz);
	}
	
	/**
	 * Sets an icon manual resizing mode.
	 * 
	 * @param manual If true, then automatic resizing will be disabled
	 */
	public void setManual(boolean manual) {
		this.manual = manual;
	}
	
	/**
	 * Changes the unit size provider.
	 * 
	 * @param delegate New size provider
	 */
	public static void setIconSizeProvider(IconSizeProvider delegate) {
		AutosizedIcon.sizeProvider = delegate;
	}
	
	/**
	 * Represents a unit size provider.
	 */
	public interface IconSizeProvider {
		/**
		 * Returns the icon unit size.
		 * 
		 * @param c Component that renders the icon, can be {@code null}
		 * @param g Current graphics, can be {@code null}
		 * @return Expected icon size
		 */
		int getIconSize(Component c, Graphics g);
	}
	
	static {
		Dimension sz = SwingHelper.getMaxScreenSize();
		// Takes one tenth of the smaller screen dimension, rounded to the nearest integer. For
		// example, 1080 gives (1080 + 5) / 10 = 108.
		maxSize = (Math.min(sz.width, sz.height) + 5)/10;
		if (maxSize < 32) {
			maxSize = 32;
		}
		// The cap is never below 50, even on small screens.
		if (maxSize < 50) {
			maxSize = 50;
		}
	}
}
