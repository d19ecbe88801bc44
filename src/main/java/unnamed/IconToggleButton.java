package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToggleButton;
import javax.swing.border.Border;

import solsavo.ResizableIcon;

/**
 * Button that puts a ResizableIcon on a toggle button
 * 
 */
public class IconToggleButton extends JToggleButton
{
	private ResizableIcon selectedIcon;

	private ResizableIcon icon;

	private String selectedText;
	private String unselectedText;

	private Component sizeComponent;

	/**
	 * @param selectedIcon - ResizableIcon to use when selected is true
	 * @param icon - ResizableIcon to use when selected is false
	 * @param selectedText - Text to use as accessible name when selected is
	 *            true
	 * @param unselectedText - Text to use as accessible name when selected is
	 *            false
	 * @param sizeComponent - Button will be same height as this component.
	 *            getPreferredSize() and getMinimumSize() returns width = height
	 */
	public IconToggleButton(ResizableIcon selectedIcon,
			ResizableIcon icon,
			String selectedText,
			String unselectedText,
			Component sizeComponent)
	{
		super();
		this.selectedIcon = selectedIcon;
		this.icon = icon;
		assignIcon(icon);
		assignSelectedIcon(selectedIcon);
		setRolloverEnabled(false);

		this.sizeComponent = sizeComponent;

		this.selectedText = selectedText;
		this.unselectedText = unselectedText;

		getAccessibleContext().setAccessibleName(this.unselectedText);

	}

	/**
	 * Fixed insets of 2 on every side
	 * 
	 * @see javax.swing.JComponent#getInsets()
	 */
	public Insets getInsets()
	{
		return new Insets(2, 2, 2, 2);
	}

	public Insets getMargin()
	{
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * Same as preferred size
	 * 
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	/**
	 * This button wants to be a square, so the height is used as the width
	 * 
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	public Dimension getMinimumSize()
	{
		if (sizeComponent == null) return new Dimension(5, 5);

		Dimension size = sizeComponent.getMinimumSize();
		size.width = size.height;

		return size;
	}

	/**
	 * This button wants to be a square
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize()
	{
		if (sizeComponent == null) return new Dimension(10, 10);

		Dimension size = sizeComponent.getPreferredSize();
		size.width = size.height;

		return size;
	}

	/**
	 * Make sure the icons are properly sized, then paint
	 */
	public void paintComponent(Graphics g)
	{
		Insets insets = getInsets();

		selectedIcon.setup(getWidth() - insets.left - insets.right, getHeight()
			- insets.top
			- insets.bottom);
		icon.setup(getWidth() - insets.left - insets.right, getHeight()
			- insets.top
			- insets.bottom);

		super.paintComponent(g);
	}

	/**
	 * Any border given is ignored, the border is always null
	 * 
	 * @see javax.swing.AbstractButton#setBorder(javax.swing.border.Border)
	 */
	public void setBorder(Border border)
	{
		super.setBorder(null);
	}

	public void setSizeComponent(Component sizeComponent)
	{
		this.sizeComponent = sizeComponent;

		revalidate();
	}

	public void assignIcon(ResizableIcon icon)
	{
		this.icon = icon;

		super.setIcon(icon);
	}


	/**
	 * Update accessibility name to match new selected/unselected status
	 * 
	 * @see javax.swing.JToggleButton#setSelected(boolean)
	 */
	public void setSelected(boolean b)
	{
		super.setSelected(b);
		getAccessibleContext().setAccessibleName(b ? this.selectedText
				: this.unselectedText);
	}


	public void assignSelectedIcon(ResizableIcon selectedIcon)
	{
		this.selectedIcon = selectedIcon;

		super.setSelectedIcon(selectedIcon);

	}
}
