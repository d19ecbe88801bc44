package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Scrollable;

/**
 * The main panel of a view with its own layout: it stretches to the viewport's width and
 * height as the view's two layout flags say.
 */
@SuppressWarnings({"serial", "rawtypes"})
class CustomLayoutPanel extends PresentationView.MainRoot implements Scrollable
{
	private final PresentationView<?> view;

	CustomLayoutPanel(PresentationView<?> view, ConstructorMarker marker)
	{
		view.super();
		this.view = view;
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return view.getScrollableUnitIncrement(visibleRect, orientation, direction);
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return orientation == javax.swing.SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		return view.initialFlagA;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return view.initialFlagB;
	}
}
