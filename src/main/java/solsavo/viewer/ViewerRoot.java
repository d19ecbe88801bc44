package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import solsavo.Colors;
import solsavo.Drawing;

/**
 * A viewer that paints its main view itself, on a ViewerPanel it makes; the panel asks it for
 * the size, the tool tips, the hit test and the scrolling steps.
 */
public abstract class ViewerRoot
{
    final JComponent mainComponent;
    boolean viewerTransparent;
    boolean useFixedBorder;
    boolean treeUpdatePending;

    protected ViewerRoot()
    {
        mainComponent = new ViewerPanel(this);
    }

    public abstract Dimension getMainSize();

    public abstract void paintMainView(Graphics2D g, ViewerPanel panel);

    /** @return whether the point of the panel belongs to the view (every point does) */
    public boolean contains(ViewerPanel panel, int x, int y)
    {
        return true;
    }

    public String getMainToolTipText(MouseEvent event)
    {
        return null;
    }

    /** Lays the view out again; waits until the panel is shown. */
    public void updateTree()
    {
        treeUpdatePending = !mainComponent.isDisplayable();
        if (treeUpdatePending)
            return;
        mainComponent.revalidate();
        mainComponent.repaint();
    }

    public Border createFixedBorder()
    {
        return BorderFactory.createLineBorder(Drawing.getColor(Colors.FG));
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        return 10;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    public boolean getScrollableTracksViewportWidth()
    {
        return false;
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return false;
    }
}
