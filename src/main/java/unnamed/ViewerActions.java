package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

/** What viewers and their dialogs ask of the debug session they show values of. */
public interface ViewerActions {
    /** Runs the job on the session's own thread, after the jobs before it. */
    void runInBackground(Runnable job);

    /** @return the scope of the current frame, or null while the program is not stopped */
    Scope getScope();

    /**
     * Has the program stop (or no longer) where the item, a field, is changed or read.
     *
     * @param all whether for the field of every object
     * @param modification whether where it is changed, else where it is read
     */
    void setWatch(DebugItem item, boolean on, boolean all, boolean modification);

    /** @return whether the session's watches and workbench can be changed */
    boolean isEditable();

    /** @return whether values can be changed now */
    boolean isChangeable();

    /** @return whether objects can be made and methods called now */
    boolean isCreatable();

    /** Lets the user change the item's value. */
    void editItem(DebugItem item);

    void runDefaultAction();

    void showMessage(String title, String message, Component parent);

    /** Tells about the item of the tree. */
    void showInfo(ComponentOwner tree, DebugItem item);

    /** Shows the value of the item at the path. */
    void viewItem(TreePath path, DebugItem item, ComponentOwner tree);

    /** Show the value, the type, or both, of the item, whose expression is the path. */
    void showPathValue(ComponentOwner tree, DebugItem item, String path);

    void showPathType(ComponentOwner tree, DebugItem item, String path);

    void showPathDetails(ComponentOwner tree, DebugItem item, String path);
}
