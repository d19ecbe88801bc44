package unnamed;

import java.awt.Color;

import javax.swing.JRootPane;

/** The root pane of a frame on the viewer canvas: see-through unless the frame is selected. */
class FrameRootPane extends JRootPane {
    private final AnchoredFrame frame;
    private final ScopeViewer viewer;

    FrameRootPane(AnchoredFrame frame, ScopeViewer viewer) {
        this.frame = frame;
        this.viewer = viewer;
    }

    @Override
    public boolean isOpaque() {
        return frame != null && frame.isOpaque();
    }

    @Override
    public Color getBackground() {
        return viewer == null ? super.getBackground() : viewer.getBackground();
    }
}
