package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JLabel;

/** The animation delay beside its slider; it keeps its widest width so the slider does not move. */
@SuppressWarnings("serial")
class DelayLabel extends JLabel
{
	private int width;

	DelayLabel(PresentationView<?> view, String text)
	{
		super(text);
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		width = Math.max(width, size.width);
		size.width = width;
		return size;
	}
}
