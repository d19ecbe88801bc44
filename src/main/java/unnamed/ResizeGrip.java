/*
 * A small square grip with a south-east resize cursor that resizes its ScopeFrame when dragged. A
 * press records the pointer's screen position and the frame's size. Each drag sets the frame to
 * that size plus the pointer's movement, but no smaller than the frame's minimum, then locks the
 * viewer's size and calls onReset. A release ends the drag.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A handle beside a viewer's title: dragging it sizes the frame, and the frame then keeps that
 * size (its size is locked) instead of fitting its content.
 */
class ResizeGrip extends JComponent {
    private final ScopeFrame frame;
    private Point start;
    private Dimension startSize;

    ResizeGrip(ScopeFrame frame, AccessMarker marker) {
        this.frame = frame;
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
        MouseAdapter handler = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Screen coordinates do not depend on where the grip sits while the frame grows
                // under the pointer.
                start = e.getLocationOnScreen();
                startSize = frame.getSize();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (start == null) {
                    return;
                }
                Point p = e.getLocationOnScreen();
                Dimension min = frame.getMinimumSize();
                // E.g. a start size of 300x200 and a pointer moved by (+40, -250) give a width of
                // 340 and a height of max(min height, -50).
                frame.setSize(Math.max(min.width, startSize.width + p.x - start.x),
                        Math.max(min.height, startSize.height + p.y - start.y));
                ViewerState.setLocked(ScopeFrame.getViewHolder(frame), true);
                frame.onReset();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                start = null;
            }
        };
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(9, 9);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getForeground());
        // For i = 2, 5 and 8 this draws lines from (2,8) to (8,2), from (5,8) to (8,5), and a
        // single point at (8,8).
        for (int i = 2; i < 9; i += 3) {
            g.drawLine(i, 8, 8, i);
        }
    }
}
