/*
 * Drag source for lists of files; toFiles returns the provider's list itself, unconverted.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

public class FileDragSource extends DragSourceBase<File>
{
	public FileDragSource(Component component, ItemsProvider<File> provider)
	{
		super(component, provider);
	}

	@Override
	public List<File> toFiles(List<File> items)
	{
		return items;
	}
}
