package unnamed;

/**
 * A group node of the main window's project tree: the libraries of a project. A drop on it adds
 * the files to the project as libraries; the tree lists the files under it.
 */
class TreeUserObject {
    final SourceFile project;

    TreeUserObject(SourceFile project) {
        this.project = project;
    }

    @Override
    public String toString() {
        return "Libraries";
    }
}
