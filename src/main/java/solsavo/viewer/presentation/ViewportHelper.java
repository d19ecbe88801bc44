package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Scrolls a view's message text; it asks for no more width than the text's columns. */
@SuppressWarnings("serial")
class ViewportHelper extends JScrollPane
{
	ViewportHelper(PresentationView<?> view, JTextArea text)
	{
		super(text, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		JTextArea text = (JTextArea)getViewport().getView();
		size.width = Math.min(size.width, text.getColumns()*text.getFontMetrics(text.getFont()).charWidth('m')
			+getInsets().left+getInsets().right+getVerticalScrollBar().getPreferredSize().width);
		return size;
	}
}
