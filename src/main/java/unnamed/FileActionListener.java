/*
 * Callbacks for handling, removing, or dropping files onto a component at a position.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

public interface FileActionListener {
   void handleFiles(File[] files);
   void handleFile(File file);
   void removeFile(File file);
   void dropFiles(File[] files, Component target, int x, int y);
}
