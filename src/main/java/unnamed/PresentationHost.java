package unnamed;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.sun.jdi.ArrayReference;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.presentation.SimplePresentationArrayView;

/**
 * Shows a presentation view of a value in a viewer frame of the canvas: the view's main panel in
 * the frame's scroll pane, its tool bars above and the sub viewer of its selected element below.
 */
class PresentationHost implements DebugViewerInitData {
    private final ViewerActions actions;
    private final JScrollPane scrollPane;
    private final JPanel controls = new JPanel(new BorderLayout());
    private final JPanel subview = new JPanel(new BorderLayout());
    private ScopeFrame frame;
    final Viewer view;

    private PresentationHost(ViewerActions actions, JScrollPane scrollPane, ViewerCreateInfo info) {
        this.actions = actions;
        this.scrollPane = scrollPane;
        view = new SimplePresentationArrayView(info, true);
    }

    /**
     * Builds the value's presentation view into the scroll pane; an array has one.
     * @return the host, or null if the value has no presentation view
     */
    static PresentationHost open(ViewerActions actions, Value value, JScrollPane scrollPane) {
        if (value == null || !(value.getNativeValue() instanceof ArrayReference)) {
            return null;
        }
        DebugContext context = null;
        if (actions instanceof DebugSession session && session.getCurrentFrame() != null) {
            context = new JdiDebugContext(session.getCurrentFrame(), session);
        }
        PresentationHost host = new PresentationHost(actions, scrollPane, new ViewerCreateInfo(false, true, false, value, context));
        host.view.build(host, null);
        host.view.update();
        return host;
    }

    /** Puts the view's tool bars and sub viewer into the frame. */
    void attach(ScopeFrame frame) {
        this.frame = frame;
        frame.getContentPane().add(controls, BorderLayout.NORTH);
        frame.getContentPane().add(subview, BorderLayout.SOUTH);
    }

    @Override
    public ViewerActions getDebugNode() {
        return actions;
    }

    /** The frame keeps its place on the canvas; the anchor is not used. */
    @Override
    public void setAnchor(Anchor anchor, boolean animate) {
    }

    @Override
    public void setControls(JComponent component) {
        controls.removeAll();
        controls.add(component);
        stateChanged();
    }

    /** The frame's title label stays where the frame puts it. */
    @Override
    public void setLabelPos(Point labelOffset, LabelHorzPosition labelHorz, LabelVertPosition labelVert,
            Point anchorPoint, LabelHorzPosition anchorHorz, LabelVertPosition anchorVert) {
    }

    @Override
    public void setMainPanel(JPanel panel, int kind) {
        if (scrollPane.getViewport().getView() != panel) {
            scrollPane.setViewportView(panel);
            stateChanged();
        }
    }

    @Override
    public void setSubviewPanel(JComponent panel, SubviewerPosition position) {
        subview.removeAll();
        if (panel != null) {
            subview.add(panel);
        }
        stateChanged();
    }

    /** Fits the frame to the view's new size. */
    @Override
    public void stateChanged() {
        scrollPane.revalidate();
        if (frame != null) {
            frame.pack();
        }
    }
}
