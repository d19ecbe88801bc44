package unnamed;

import javax.swing.Icon;
import javax.swing.JLabel;

import solsavo.AutosizedIcon;

public class AutosizedLabel extends JLabel
{
	public AutosizedLabel(Icon image)
	{
		super(image);
	}
	
	/**
	 * If the icon is an AutosizedIcon, calls `setup()` on it before setting it as the label's icon.
	 * 
	 * @param icon	The new icon for this label
	 */
	@Override
	public void setIcon(Icon icon)
	{
		if(icon instanceof AutosizedIcon ai) ai.setup();
		super.setIcon(icon);
	}
	
	@Override
	public void updateUI()
	{
		super.updateUI();
		Icon i = getIcon();
		if(i instanceof AutosizedIcon ai)
			ai.setup();
	}
}
