package unnamed;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * The main window's side of the document windows: a {@link DesktopManager} reaches the main
 * window only through this listener (see {@link DesktopManager#setListener}).
 */
public interface WindowManagerListener {
    /** The docked window of the document became the active one. */
    void onAttached(DocumentView doc, DesktopManager desk);

    /** The docked window of the document is no longer the active one. */
    void onDetached(DocumentView doc, DesktopManager desk);

    /** The desktop pane that holds the document when it is docked. */
    JDesktopPane getDesktopPane(DocumentView doc);

    /** The main window, the owner of the dialogs of a docked document. */
    JFrame getFrame(DocumentView doc);

    /** The docked window of the document is gone from its desktop. */
    void closeDocument(DocumentView doc);

    /**
     * Creates the internal frame (a {@link DesktopInternalFrame}) of the manager in the
     * desktop of its document; it is shown at once when {@code repaint} is true.
     */
    JInternalFrame createInternalFrame(DesktopManager manager, boolean repaint);

    /** The document is closed: the main window drops what it keeps about it. */
    void forgetDocument(DocumentView doc);

    /** Shows the desktop that holds the document. */
    void activateDocument(DocumentView doc);

    /** The document belongs to the desktop of the given index (out of range: the active one). */
    void rememberIndex(DocumentView doc, int oldIndex);
}
