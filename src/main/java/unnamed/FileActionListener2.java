/*
 * Callbacks for projects affected by a file action, and their files.
 */
package unnamed;

import java.io.File;
import java.util.List;

public interface FileActionListener2 {
    void notifyProjectFiles(SourceFile project, List<File> files);

    void notifyProject(SourceFile file);
}
