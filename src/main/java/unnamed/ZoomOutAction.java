/*
 * Shrinks the editors' text font one point through ZoomInAction.zoom with a step of -1, which
 * stops at 6 points.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Makes the editors' text a point smaller. */
class ZoomOutAction extends AbstractAction {
    final EditorActions actions;

    ZoomOutAction(EditorActions actions) {
        this.actions = actions;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ZoomInAction.zoom(actions, -1);
    }
}
