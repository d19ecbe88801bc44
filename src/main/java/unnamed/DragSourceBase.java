/*
 * Turns a component into a copy-only drag source. On a drag gesture it asks the ItemsProvider for
 * the current items and starts a drag carrying a FileListTransferable, which later calls the
 * subclass's toFiles to turn those items into files.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

public abstract class DragSourceBase<T>
{
	private ItemsProvider<T> provider;

	public DragSourceBase(Component component, ItemsProvider<T> provider)
	{
		if (component instanceof JComponent)
			((JComponent) component).setAutoscrolls(false);

		this.provider = provider;
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(component,
				  DnDConstants.ACTION_COPY, event ->
		{
			InputEvent triggerEvent = event.getTriggerEvent();
			// Gestures made with the right mouse button held never start a drag, and neither does
			// a null or empty item list.
			if (triggerEvent instanceof MouseEvent && (triggerEvent.getModifiersEx()
					  & MouseEvent.BUTTON3_DOWN_MASK) != 0)
				return;

			List<T> items = this.provider.getItems();
			if (items == null || items.size() <= 0)
				return;

			try
			{
				// When SwingHelper is initialized, the drag uses its blank cursor image at offset
				// (0, 0); otherwise the default drag cursor is used.
				if (SwingHelper.isInitialized())
					event.startDrag(null, SwingHelper.getBlankCursorImage(event.getComponent().getToolkit()),
							  new Point(0, 0), new FileListTransferable(this, items), null);
				else
					event.startDrag(null, new FileListTransferable(this, items), null);
			}
			catch (InvalidDnDOperationException ignore)
			{

			}
		});
	}

	abstract public List<File> toFiles(List<T> items);
}
