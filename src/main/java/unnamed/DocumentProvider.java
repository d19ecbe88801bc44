package unnamed;

import java.io.File;

/** What the main window works on: the current project, the selection in its tree, and which files are a project's. */
interface DocumentProvider {
    SourceFile getCurrentProject();

    Object getSelection();

    boolean isProjectFile(File file);
}
