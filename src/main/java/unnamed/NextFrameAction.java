package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;

/** Ctrl+Tab in a docked window: goes on to the next docked window of the same desktop. */
class NextFrameAction extends AbstractAction {
    private final DesktopInternalFrame frame;
    private final DesktopManager manager;

    NextFrameAction(DesktopInternalFrame frame, DesktopManager manager) {
        this.frame = frame;
        this.manager = manager;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JInternalFrame next = DesktopManager.frameCycle.adjacentFrame(manager, true);
        if (next instanceof DesktopInternalFrame && next != frame) {
            ((DesktopInternalFrame)next).updateOwner(true);
        }
    }
}
