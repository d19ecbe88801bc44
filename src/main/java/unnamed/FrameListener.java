/*
 * Ties a viewer frame's activation to the viewer's selection. Activating marks the frame ready and
 * selects its settings; deactivating or closing clears the selection only while it is still this
 * frame's, and closing also drops the frame's state and lays all frames out again.
 */
package unnamed;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/** Makes the viewer of the active frame the canvas's selected one, and forgets a closed viewer. */
class FrameListener extends InternalFrameAdapter {
    private final ScopeFrame frame;
    private final ScopeViewer viewer;

    FrameListener(ScopeFrame frame, ScopeViewer viewer) {
        this.frame = frame;
        this.viewer = viewer;
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
        ScopeFrame.setReady(frame, true);
        viewer.selected = ScopeFrame.getScopeSettings(frame);
        ScopeFrame.getTitleLabel(frame).repaint();
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) {
        ScopeFrame.setReady(frame, false);
        // Another frame's activation may already have replaced the selection, so only this frame's
        // own settings are cleared.
        if (viewer.selected == ScopeFrame.getScopeSettings(frame)) {
            viewer.deselect();
        }
        ScopeFrame.getTitleLabel(frame).repaint();
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        viewer.viewerStates.remove(ScopeFrame.getScopeSettings(frame));
        if (viewer.selected == ScopeFrame.getScopeSettings(frame)) {
            viewer.deselect();
        }
        viewer.relayoutAll();
    }
}
