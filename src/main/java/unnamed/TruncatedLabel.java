package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label that shows its text as a tool tip when it is not fully visible.
 */
public class TruncatedLabel extends JLabel
{
	public TruncatedLabel(String text)
	{
		super(text);
		setToolTipText("");
	}
	
	@Override
	public String getToolTipText(MouseEvent e)
	{
		if(getVisibleRect().width >= getPreferredSize().width)
			return null;
		else
			return getText();
	}
}
