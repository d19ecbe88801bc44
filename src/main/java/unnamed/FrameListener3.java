package unnamed;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps a frame's saved bounds: the bounds it has while it is neither maximized nor iconified,
 * which it gets back when it is restored.
 */
class FrameListener3 extends ComponentAdapter
{
	private final ScreenFrame frame;

	FrameListener3(ScreenFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
		saveBounds();
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		saveBounds();
	}

	private void saveBounds()
	{
		if (frame.getExtendedState() == Frame.NORMAL)
			frame.savedBounds = frame.getBounds();
	}
}
