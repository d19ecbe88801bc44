package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;

/** Ctrl+Shift+Tab in a docked window: goes back to the previous docked window of the same desktop. */
class PreviousFrameAction extends AbstractAction {
    private final DesktopInternalFrame frame;
    private final DesktopManager manager;

    PreviousFrameAction(DesktopInternalFrame frame, DesktopManager manager) {
        this.frame = frame;
        this.manager = manager;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JInternalFrame previous = DesktopManager.frameCycle.adjacentFrame(manager, false);
        if (previous instanceof DesktopInternalFrame && previous != frame) {
            ((DesktopInternalFrame)previous).updateOwner(false);
        }
    }
}
