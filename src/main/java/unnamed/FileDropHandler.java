/*
 * Receives dropped files with their drop point and decides where drops are allowed.
 */
package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

public interface FileDropHandler
{
	void dropFiles(List<File> list, Point point);
	boolean canDropAt(Point point);
}
