package unnamed;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.presentation.GenericLinkedView;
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

    private PresentationHost(ViewerActions actions, JScrollPane scrollPane, Viewer view) {
        this.actions = actions;
        this.scrollPane = scrollPane;
        this.view = view;
    }

    /**
     * Builds the value's presentation view into the scroll pane: an array has one, and so has a
     * linked node (an object with a field of its own class), shown as a list linked by that field.
     * @return the host, or null if the value has no presentation view
     */
    static PresentationHost open(ViewerActions actions, Value value, String expression, JScrollPane scrollPane) {
        String link = value != null && value.getNativeValue() instanceof ObjectReference o ? linkField(o.referenceType()) : null;
        if (link == null && (value == null || !(value.getNativeValue() instanceof ArrayReference))) {
            return null;
        }
        DebugContext context = null;
        if (actions instanceof DebugSession session && session.getCurrentFrame() != null) {
            context = new JdiDebugContext(session.getCurrentFrame(), session);
        }
        ViewerCreateInfo info = new ViewerCreateInfo(false, true, false, value, context);
        PresentationHost host = new PresentationHost(actions, scrollPane, link == null ? new SimplePresentationArrayView(info, true)
            : new GenericLinkedView(info, expression, new GenericLinkedView.ListStructureType("", link, "", "", "", "", "", null)));
        host.view.build(host, null);
        host.view.update();
        return host;
    }

    /** @return the first instance field of the class whose type is the class itself, or null */
    private static String linkField(ReferenceType type) {
        for (Field field : type.allFields()) {
            if (!field.isStatic() && field.typeName().equals(type.name())) {
                return field.name();
            }
        }
        return null;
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
