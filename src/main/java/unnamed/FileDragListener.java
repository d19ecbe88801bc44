package unnamed;

import java.io.File;
import java.util.Collection;

public interface FileDragListener
{
	void fileDragEntered(File file);

	void fileDragOver(File file);

	void fileDragExited(File file);

	void filesChanged(Collection<? extends File> removed, Collection<? extends File> added);

	void fileDropped(File file);
}
