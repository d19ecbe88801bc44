package unnamed;

/** What the user chose in OptionDialogs.showOptionsDialog: which of the follow-up actions to take. */
public class ActionChoice {
    private final boolean closeEditors;
    private final boolean notifyProjectFiles;
    private final boolean notifyProjects;
    private final boolean deleteClasses;

    /** The last argument (null from the dialog) is not used. */
    public ActionChoice(boolean closeEditors, boolean notifyProjectFiles, boolean notifyProjects,
            boolean deleteClasses, Object unused) {
        this.closeEditors = closeEditors;
        this.notifyProjectFiles = notifyProjectFiles;
        this.notifyProjects = notifyProjects;
        this.deleteClasses = deleteClasses;
    }

    /** Close the files open in editors. */
    public boolean closeEditors() {
        return closeEditors;
    }

    /** Tell the projects that hold the files. */
    public boolean notifyProjectFiles() {
        return notifyProjectFiles;
    }

    /** Tell the projects that are among the files. */
    public boolean notifyProjects() {
        return notifyProjects;
    }

    /** Remove the class files made from the files too. */
    public boolean deleteClasses() {
        return deleteClasses;
    }
}
