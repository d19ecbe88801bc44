package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Gives the editors' text the look and feel's size back. */
class ResetZoomAction extends AbstractAction {
    final EditorActions actions;

    ResetZoomAction(EditorActions actions) {
        this.actions = actions;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ZoomInAction.zoom(actions, 0);
    }
}
