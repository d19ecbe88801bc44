package unnamed;

import javax.swing.JToolBar;

/** A viewer's tool bar: it lines up with the left edge of the viewer's box. */
public class ToolBar extends JToolBar
{
	public ToolBar()
	{
		setAlignmentX(LEFT_ALIGNMENT);
		setRollover(true);
	}
}
