package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/** The viewer window as its canvas sees it: title, status line and the source it belongs to. */
class ScopeViewHost implements ScopeView {
    final MainWindow window;

    ScopeViewHost(MainWindow window) {
        this.window = window;
    }

    @Override
    public void clear() {
        window.viewer.clearAll();
        window.setModified(true);
    }

    @Override
    public void close() {
        window.closeWindow(true);
    }

    /** The session changed from the old actions to the new. */
    @Override
    public void setScopes(ViewerActions old, ViewerActions actions) {
        window.viewer.setActions(actions);
    }

    /** The canvas takes the values dropped on it itself; the window takes nothing else. */
    @Override
    public void drop(DropTargetDropEvent event) {
        event.rejectDrop();
    }

    @Override
    public boolean acceptDrag(DropTargetDragEvent event) {
        return false;
    }

    @Override
    public boolean acceptDrop(DropTargetDropEvent event) {
        return false;
    }

    @Override
    public boolean isActive() {
        return DesktopManager.getActive() == window;
    }

    /** Shows the pointer text and the data text (with the overload hint) in the window's status line. */
    @Override
    public void setExpression(String pointerText, String dataText, boolean overloadHint) {
        window.setStatusText(pointerText, dataText, overloadHint);
    }

    @Override
    public String getDescription() {
        return window.buildSourceText();
    }

    /** The canvas changed: the window has changes to save. */
    @Override
    public void update() {
        window.setModified(true);
    }

    /** Enables the switches of the subviewers. */
    @Override
    public void setEnabled(boolean enabled) {
        window.subviewerToggleA.setEnabled(enabled);
        window.subviewerToggleB.setEnabled(enabled);
        if (window.canvasOptionItem != null) {
            window.canvasOptionItem.setEnabled(enabled);
        }
    }

    /** Names the value shown in a window of one value. */
    @Override
    public void setName(String name) {
        window.baseTitle = name;
        window.updateTitle();
    }
}
