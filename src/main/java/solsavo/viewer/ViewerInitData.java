package solsavo.viewer;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * What a viewer is built from: its host, which shows the panels the viewer gives it.
 * The debugger's form carries its session (DebugViewerInitData).
 */
public interface ViewerInitData
{
    /** Which corner of the viewer stays in place when it grows; animate whether it moves smoothly. */
    void setAnchor(Anchor anchor, boolean animate);

    /** The viewer's tool bars. */
    void setControls(JComponent controls);

    /** Where the title label stands, relative to the anchor point. */
    void setLabelPos(Point labelOffset, LabelHorzPosition labelHorz, LabelVertPosition labelVert,
        Point anchorPoint, LabelHorzPosition anchorHorz, LabelVertPosition anchorVert);

    /** The main view; kind is 0 for the data, 1 for an error, 2 for a size limit notice. */
    void setMainPanel(JPanel panel, int kind);

    /** The sub viewer of the selected element, or null to hide it. */
    void setSubviewPanel(JComponent panel, SubviewerPosition position);

    /** The view's settings or size changed. */
    void stateChanged();
}
