package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

/** Lies over a viewer frame that is not selected: a click selects the frame. */
class GlassPaneMouseAdapter extends MouseAdapter {
    private final ScopeFrame frame;
    private final ScopeViewer viewer;

    GlassPaneMouseAdapter(ScopeFrame frame, ScopeViewer viewer) {
        this.frame = frame;
        this.viewer = viewer;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        viewer.closePopups();
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException ex) {
            // the frame stays as it is
        }
    }
}
