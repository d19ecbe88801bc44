package unnamed;

import java.awt.Color;
import java.awt.Container;

/**
 * A label whose foreground color is adjusted against the background of its nearest opaque ancestor.
 */
public class ContrastLabel extends TruncatedLabel
{
	/**
	 * Create a ContrastLabel.
	 * @param text  The text to display in this label.
	 */
	public ContrastLabel(String text, ContrastLevel contrastLowLevel, ContrastLevel contrastHighLevel)
	{
		super(text);
		this.contrastLow  = contrastLowLevel;
		this.contrastHigh = contrastHighLevel;
	}
	
	@Override
	public Color getForeground()
	{
		if(cachedForeground == null)
		{
    	    // Find an opaque ancestor for the ContrastLabel.
    	    Container container = this;
    	    while(container != null && !container.isOpaque())
    	        container = container.getParent();
    	    
    	    // Retrieve the foreground color for ContrastLabel.
    	    Color fgColor = super.getForeground();
    	    if(container == null) return fgColor;
    	    Color bgColor = container.getBackground();
    	    if(fgColor == null || bgColor == null) return fgColor;
    
    	    cachedForeground = ColorUtils.adjustContrast(fgColor, bgColor, contrastLow.getLevel(), contrastHigh.getLevel());
		}
	    return cachedForeground;
	}
	
	@Override
	public void updateUI()
	{
		super.updateUI();
		cachedForeground = null;
	}

	private ContrastLevel contrastLow;
	private ContrastLevel contrastHigh;
	private Color cachedForeground;
}
