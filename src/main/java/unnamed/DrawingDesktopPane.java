/*
 * Desktop pane whose layout, size and painting follow its ScopeViewer owner. It paints the owner's
 * message centred, draws the owner's overlay on top, and keeps each ScopeFrame's overlay panel
 * stacked directly after that frame.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class DrawingDesktopPane extends JDesktopPane {
    final ScopeViewer outer;
    
    DrawingDesktopPane(final ScopeViewer owner) {
        outer = owner;
        super();
    }
    
    @Override
    public void doLayout() {
        outer.layoutFrames();
    }
    
    @Override
    public Dimension getPreferredSize() {
        // Outside the default layout, the size covers every AnchoredFrame's far corner plus a 10
        // pixel margin. Corners (300,200) and (500,150) give 510x210. Other frames are ignored,
        // and with none the size is 10x10.
        if (outer.defaultLayout) {
            return super.getPreferredSize();
        }
        int maxX = 0;
        int maxY = 0;
        for (final JInternalFrame internalFrame : this.getAllFrames()) {
            if (internalFrame instanceof AnchoredFrame) {
                final Point farCorner = ((AnchoredFrame)internalFrame).getFarCorner();
                maxX = Math.max(maxX, farCorner.x);
                maxY = Math.max(maxY, farCorner.y);
            }
        }
        return new Dimension(maxX + 10, maxY + 10);
    }
    
    @Override
    public void paintComponent(final Graphics graphics) {
        graphics.setColor(this.getBackground());
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (outer.message != null) {
            ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setColor(outer.messageColor);
            final Font font = graphics.getFont();
            graphics.setFont(font.deriveFont(font.getSize() * 2.0f));
            final FontMetrics fontMetrics = graphics.getFontMetrics();
            final int height = fontMetrics.getHeight();
            // The wrap width leaves one line height free on each side.
            final List wrapText = SwingHelper.wrapText(outer.message, graphics, this.getWidth() - 2 * height);
            int maxWidth = 0;
            for (final String line : (List<String>) wrapText) {
                maxWidth = Math.max(maxWidth, SwingHelper.getRoundedStringWidth(line, fontMetrics, graphics));
            }
            // Centres the block vertically, then moves down to the first baseline. A 600 pixel
            // pane with two 30 pixel lines starts at 270 plus the ascent.
            int y = (this.getHeight() - height * wrapText.size()) / 2 + fontMetrics.getAscent();
            for (final String line : (List<String>) wrapText) {
                // All lines share the left edge of the widest line, so the block is centred while
                // its lines stay left-aligned.
                graphics.drawString(line, (this.getWidth() - maxWidth) / 2, y);
                y += height;
            }
        }
        if (outer.overlayShown) {
            // Painted after the message, so the overlay lies above it.
            graphics.setColor(ScopeViewer.OVERLAY_COLOR);
            outer.overlay.paint(graphics, this.getWidth(), this.getHeight());
        }
    }
    
    @Override
    public void setPosition(Component component, final int position) {
        // A frame's overlay panel goes one place after the frame, and -1 is passed on unchanged.
        // The recursion stops at a component that is not a ScopeFrame or has no overlay panel.
        super.setPosition(component, position);
        if (!(component instanceof ScopeFrame)) {
            return;
        }
        component = ScopeFrame.getOverlayPanel((ScopeFrame)component);
        if (component == null) {
            return;
        }
        this.setPosition(component, (position == -1) ? -1 : (position + 1));
    }
    
    @Override
    public Color getBackground() {
        return outer.getBackground();
    }
}
