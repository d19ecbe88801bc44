package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A small button that shows an icon; its name is read out by screen
 * readers.
 */
public class InfoButton extends JButton {
	/**
	 * @param text The text beside the icon, or null.
	 * @param icon The icon.
	 * @param name The accessible name.
	 */
	public InfoButton(String text, Icon icon, String name) {
		super(text, icon);
		getAccessibleContext().setAccessibleName(name);
	}
}
