/*
 * Operations the ScopeViewer's drag-and-drop handlers call on its scope panel. acceptDrag and
 * acceptDrop decide acceptance and drop performs the transfer. It also covers lifecycle, scopes,
 * expression text and enablement.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface ScopeView {
    void clear();

    void close();

    void setScopes(ViewerActions viewerActions, ViewerActions viewerActions2);

    void drop(DropTargetDropEvent event);

    boolean acceptDrag(DropTargetDragEvent event);

    boolean acceptDrop(DropTargetDropEvent event);

    boolean isActive();

    void setExpression(String expression, String responseData, boolean triggerControl);

    String getDescription();

    void update();

    void setEnabled(boolean enabled);

    void setName(String name);
}
