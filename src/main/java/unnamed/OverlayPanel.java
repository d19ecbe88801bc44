package unnamed;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JPanel;

/**
 * The title of a viewer frame, standing on the canvas next to the viewer's content: its label and
 * resize grip. A click selects the frame; the tip shows the whole title.
 */
class OverlayPanel extends JPanel {
    private final ScopeFrame frame;

    OverlayPanel(ScopeFrame frame) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.frame = frame;
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                try {
                    frame.setSelected(true);
                } catch (PropertyVetoException ex) {
                    // the frame stays as it is
                }
            }
        });
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        AppCore core = ScopeFrame.getScopeSettings(frame);
        return core == null ? null : core.getTitle();
    }
}
