package unnamed;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/** A tool bar toggle that shows one icon and tool tip while on and another pair while off. */
public class IconToggle extends JToggleButton
{
	/**
	 * @param onTip the tool tip while on
	 * @param offTip the tool tip while off
	 * @param name the accessible name
	 * @param state whether it starts on
	 */
	public IconToggle(String onTip, String offTip, Icon onIcon, Icon offIcon, String name, boolean state)
	{
		super(offIcon, state);
		setSelectedIcon(onIcon);
		setFocusable(false);
		getAccessibleContext().setAccessibleName(name);
		setToolTipText(state ? onTip : offTip);
		addItemListener(e -> setToolTipText(isSelected() ? onTip : offTip));
	}

	public boolean getState()
	{
		return isSelected();
	}
}
