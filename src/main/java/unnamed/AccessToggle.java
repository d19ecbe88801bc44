package unnamed;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle button that shows one icon and tool tip when off and another
 * when on.
 */
public class AccessToggle extends JToggleButton {
	private final String offTip, onTip;

	/**
	 * @param offTip  The tool tip while off.
	 * @param onTip   The tool tip while on.
	 * @param offIcon The icon while off.
	 * @param onIcon  The icon while on.
	 * @param name    The accessible name.
	 * @param on      Whether it starts on.
	 */
	public AccessToggle(String offTip, String onTip, Icon offIcon, Icon onIcon,
		String name, boolean on) {
		super(offIcon);
		this.offTip = offTip;
		this.onTip = onTip;
		setSelectedIcon(onIcon);
		getAccessibleContext().setAccessibleName(name);
		addItemListener(e -> setToolTipText(isSelected() ? this.onTip : this.offTip));
		setSelected(on);
		setToolTipText(on ? onTip : offTip);
	}

	public boolean isOn() {
		return isSelected();
	}

	public void setOn(boolean on) {
		setSelected(on);
	}
}
