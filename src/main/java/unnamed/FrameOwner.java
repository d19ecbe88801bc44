/*
 * Draws a canvas frame with a slim north pane and keeps a separate content component on the
 * frame's layered pane. The title label only exists once createNorthPane has run, so setTitle and
 * setIcon need the UI installed. setContent places the content at once if the frame already sits
 * in a layered pane; otherwise the ancestor listener places it when the frame is added.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The look of a frame on the viewer canvas: a slim title bar with the frame's drag icon and title
 * and, for frames that have one, a button that opens the frame's menu. The frame's content (e.g. a
 * viewer's title label) goes on the canvas beside the frame.
 */
public class FrameOwner extends BasicInternalFrameUI {
    private final AnchoredFrame owner;
    private JLabel titleLabel;
    private JComponent content;
    /**
     * Hands opening and closing on to the owner; it is not added to the frame here but handed out
     * by getInternalFrameListener.
     */
    private final InternalFrameListener internalFrameListener = new InternalFrameAdapter() {
        @Override
        public void internalFrameOpened(InternalFrameEvent e) {
            owner.onOpen();
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {
            owner.onClose();
        }
    };
    // the content follows the frame on and off the canvas
    private final PropertyChangeListener changeListener = e -> {
        // JComponent fires "ancestor" with the old parent on removal and the new parent on
        // addition; with no content there is nothing to move.
        if (!"ancestor".equals(e.getPropertyName()) || content == null) {
            return;
        }
        // The content is taken out only if it still sits in the frame's old parent, so a content
        // moved elsewhere is left alone.
        if (e.getOldValue() instanceof Container old && content.getParent() == old) {
            old.remove(content);
        }
        if (e.getNewValue() instanceof JLayeredPane pane) {
            // The content joins the frame's layer, and the frame is then set back to the position
            // it had there.
            pane.add(content, Integer.valueOf(JLayeredPane.getLayer(frame)));
            pane.setPosition(frame, pane.getPosition(frame));
        }
    };

    public FrameOwner(AnchoredFrame frame) {
        super(frame);
        owner = frame;
    }

    private final DelegatingChangeListener changeForwarder = new DelegatingChangeListener(this);
    private final InternalFrameForwarder frameForwarder = new InternalFrameForwarder(this);

    @Override
    protected void installListeners() {
        super.installListeners();
        // Added after the superclass's listeners and removed before them in uninstallListeners.
        frame.addPropertyChangeListener(changeForwarder);
        frame.addInternalFrameListener(frameForwarder);
    }

    @Override
    protected void uninstallListeners() {
        frame.removePropertyChangeListener(changeForwarder);
        frame.removeInternalFrameListener(frameForwarder);
        super.uninstallListeners();
    }

    @Override
    protected JComponent createNorthPane(JInternalFrame f) {
        JPanel pane = new JPanel(new BorderLayout());
        pane.setOpaque(false);
        titleLabel = new JLabel();
        pane.add(titleLabel, BorderLayout.CENTER);
        // Frames without a dropdown get only the title label; the button's action events go
        // straight to the owner.
        if (owner.hasDropdown()) {
            JButton menuButton = new JButton("\u25be");
            menuButton.setMargin(new Insets(0, 2, 0, 2));
            menuButton.setFocusable(false);
            menuButton.addActionListener(owner::handleAction);
            pane.add(menuButton, BorderLayout.EAST);
        }
        return pane;
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setIcon(Icon icon) {
        titleLabel.setIcon(icon);
    }

    /** Sets the component that stands on the canvas beside the frame, right behind it. */
    public void setContent(JComponent content) {
        // The old content leaves its parent first, so only one content stands beside the frame.
        if (this.content != null && this.content.getParent() != null) {
            this.content.getParent().remove(this.content);
        }
        this.content = content;
        // If the frame has no layered pane yet, the ancestor listener adds the content once it
        // does.
        if (owner.getParent() instanceof JLayeredPane pane) {
            pane.add(content, Integer.valueOf(JLayeredPane.getLayer(owner)));
            pane.setPosition(owner, pane.getPosition(owner));
        }
    }

    public PropertyChangeListener getChangeListener() {
        return changeListener;
    }

    public InternalFrameListener getInternalFrameListener() {
        return internalFrameListener;
    }
}
