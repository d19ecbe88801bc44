/*
 * Provides the base internal frame that a ScopeViewer lays out and docks on its desktop. The frame
 * can snapshot its bounds, and until restoreBounds clears that snapshot getFarCorner reaches the
 * bottom-right of both the current and the saved rectangle. A single FrameOwner UI and a single
 * ExpressionBorder are created once and reinstalled on every look-and-feel or border change.
 * Moving or resizing revalidates the viewer's desktop unless the viewer has suppressLayout set.
 * The transparency flag is kept in step with a lazily built menu check item in both directions.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.InternalFrameUI;

import solsavo.viewer.Anchor;

public abstract class AnchoredFrame extends JInternalFrame implements Anchor.AnchorComponent {
    private static final String transparentToggleText;
    protected boolean active;
    private InternalFrameUI frameUI;
    private Border frameBorder;
    /**
     * Snapshot taken by saveBounds; null when none is pending, which tells getFarCorner and
     * restoreBounds to ignore it.
     */
    private Rectangle savedBounds;
    final ScopeViewer viewer;
    private boolean transparent;
    private MenuCheckItem transparentToggle;

    public AnchoredFrame(ScopeViewer scopeViewer) {
        viewer = scopeViewer;
        super();
    }

    /**
     * Each axis is widened on its own. For example, current bounds (10,10,100,50) give (110,60); a
     * saved rectangle (0,0,200,40) raises x to 200 but leaves y at 60.
     */
    public Point getFarCorner() {
        var bounds = getBounds();
        var x = bounds.x + bounds.width;
        var y = bounds.y + bounds.height;
        if (savedBounds != null) {
            if (savedBounds.x + savedBounds.width > x) {
                x = savedBounds.x + savedBounds.width;
            }
            if (savedBounds.y + savedBounds.height > y) {
                y = savedBounds.y + savedBounds.height;
            }
        }
        return new Point(x, y);
    }

    /**
     * No anchor target by default; DropdownFrame-style subclasses return one.
     */
    public ValueContext getAnchorTarget() {
        return null;
    }

    /**
     * Docking is offered only while the viewer's grid is enabled; otherwise null means no
     * snapping.
     */
    public GridSettings getDockTarget() {
        return !viewer.gridEnabled ? null : viewer.grid;
    }

    public abstract Insets computeInsets();

    public JPanel getSidePanel() {
        return null;
    }

    public boolean hasDropdown() {
        return false;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isOpaque() {
        return isSelected();
    }

    public boolean isPinned() {
        return false;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void onEnabledChanged(boolean z) {
    }

    public void onOpen() {
    }

    public void onClose() {
    }

    public void onReset() {
    }

    public void relayout() {
        viewer.relayoutAll();
    }

    public void restoreBounds() {
        // A full relayout runs only when the frame actually moved or resized since saveBounds. The
        // snapshot is cleared in every case, so later getFarCorner calls use the current bounds
        // alone.
        if (savedBounds != null && !getBounds().equals(savedBounds)) {
            relayout();
        }
        savedBounds = null;
        viewer.desktop.revalidate();
    }

    @Override
    public void restoreSubcomponentFocus() {
        // Iconified frames keep Swing's default behaviour. Otherwise focus moves only when the
        // permanent focus owner is outside this frame, preferring the last focused child and
        // falling back to the content pane.
        if (isIcon()) {
            super.restoreSubcomponentFocus();
            return;
        }
        var focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        var component = focusManager.getPermanentFocusOwner();
        if (component == null ||
                !SwingUtilities.isDescendingFrom(component, this)) {
            Component focusTarget = getMostRecentFocusOwner();
            if (focusTarget == null) {
                focusTarget = getContentPane();
            }
            focusTarget.requestFocusInWindow();
        }
    }

    public void saveBounds() {
        savedBounds = getBounds();
    }

    public void setActive(boolean z) {
        // Skips the repaint when the state is unchanged.
        if (active == z) {
            return;
        }
        active = z;
        repaint();
    }

    @Override
    public void setAnchorBounds(int x, int y, int w, int h) {
        var insets = computeInsets();
        // The x and y are clamped so that the content inside the insets starts at no less than 5
        // and 2. For example, with insets.left 8 and x -10, the result is max(-3,-10) = -3, which
        // puts the content edge at 5. Width and height pass through unchanged.
        setBounds(Math.max(5 - insets.left, x), Math.max(2 - insets.top, y), w, h);
    }

    @Override
    public void setBorder(Border border) {
        // The argument is ignored: the one ExpressionBorder created on the first call is always
        // installed, replacing any look-and-feel border.
        if (frameBorder == null) {
            frameBorder = new ExpressionBorder(null);
        }
        super.setBorder(frameBorder);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Lets the viewer batch many moves under suppressLayout without revalidating the desktop
        // after each one.
        if (!viewer.suppressLayout) {
            viewer.desktop.revalidate();
        }
    }

    public void setTransparent(boolean z) {
        if (transparent == z) {
            return;
        }
        // relayoutAll runs while the flag still holds the old value; the check item is then synced
        // without firing this method again.
        viewer.relayoutAll();
        transparent = z;
        if (transparentToggle != null) {
            transparentToggle.setState(z);
        }
        repaint();
    }

    public void setTitleText(String title) {
        // The title is set through the custom FrameOwner UI rather than through JInternalFrame's
        // title property.
        getFrameUI().setTitle(title);
    }

    @Override
    public void updateUI() {
        // One FrameOwner is reused across UI updates; getFrameUI casts frameUI, so it must remain
        // a FrameOwner.
        if (frameUI == null) {
            frameUI = new FrameOwner(this);
        }
        setUI(frameUI);
    }

    protected FrameOwner getFrameUI() {
        return (FrameOwner) frameUI;
    }

    public Color getBackgroundColor() {
        return viewer.activeColor;
    }

    public abstract void handleAction(ActionEvent actionEvent);

    public MenuCheckItem getTransparentToggle() {
        // Built on first request. The listener's equality check and setTransparent's own guard
        // together stop the toggle and the flag from re-triggering each other.
        if (transparentToggle == null) {
            transparentToggle = new MenuCheckItem(transparentToggleText, false);
            transparentToggle.setState(transparent);
            transparentToggle.addActionListener(e -> {
                var source = (AbstractButton) e.getSource();
                var selected = source.isSelected();
                if (transparent == selected) {
                    return;
                }
                setTransparent(selected);
            });
        }
        return transparentToggle;
    }

    private static char[] toKeyChars(String input) {
        char[] keyChars;
        keyChars = input.toCharArray();
        if (keyChars.length == 1) {
            keyChars[0] = (char) ((char) keyChars[0] ^ 90);
        }
        return keyChars;
    }

    private static String xorDecode(int key, char[] encoded) {
        for (int i = 0, len = encoded.length; i < len; i++) {
            encoded[i] = (char) ((char) encoded[i] ^ (key ^ switch (i % 7) {
                case 0 -> 104;
                case 1 -> 82;
                case 2 -> 88;
                case 3 -> 41;
                case 4 -> 95;
                case 5 -> 3;
                default -> 90;
            }));
        }
        return new String(encoded).intern();
    }

    static {
        transparentToggleText = xorDecode(54, toKeyChars(""));
    }
}
