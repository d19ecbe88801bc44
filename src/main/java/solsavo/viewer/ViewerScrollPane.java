/*
 * Makes the viewer panel usable as a scroll pane's view by implementing Scrollable. Every
 * Scrollable query first calls getScrollableChild. It forwards to that child when there is one and
 * otherwise to the root viewer, so scrolling follows whichever of the two owns the content.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Scrollable;

//A viewer panel that is Scrollable. Each Scrollable method delegates to the single child if
//that child is Scrollable, and otherwise to the root viewer.

class ViewerScrollPane extends ViewerPanel implements Scrollable
{
    @SuppressWarnings("unused")
    private ViewerScrollPane(ViewerRoot root)
    {
        super(root);
        this.root = root;
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        Scrollable s = getScrollableChild();

        if (s != null)
        {
            Dimension childPrefDim = s.getPreferredScrollableViewportSize();
            Insets insets = getInsets();

            // The child's size does not include this panel's insets, so they are added; a 200x100
            // child inside 5-pixel insets on every side gives 210x110.
            childPrefDim.width = childPrefDim.width + insets.left + insets.right;
            childPrefDim.height = childPrefDim.height + insets.top + insets.bottom;

            return childPrefDim;
        }

        // Without a Scrollable child, the viewport asks for the panel's full preferred size.
        return getPreferredSize();
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        Scrollable s = getScrollableChild();

        return ((s != null) ? s.getScrollableBlockIncrement(visibleRect, orientation, direction)
                            : root.getScrollableBlockIncrement(visibleRect, orientation, direction));
    }

    public Scrollable getScrollableChild()
    {
        Scrollable c = null;
        int count = getComponentCount();

        // Only a lone child counts: with zero children, or two or more, this returns null and
        // callers fall back to the root viewer.
        if (count == 1)
        {
            Component tmp = getComponent(0);

            if (tmp instanceof Scrollable)
                c = (Scrollable) tmp;
        }

        return c;
    }

    public boolean getScrollableTracksViewportHeight()
    {
        Scrollable s = getScrollableChild();

        // When the view tracks the viewport height or width, it is stretched to fit on that axis
        // instead of scrolling.
        return ((s != null) ? s.getScrollableTracksViewportHeight()
                            : root.getScrollableTracksViewportHeight());
    }

    public boolean getScrollableTracksViewportWidth()
    {
        Scrollable s = getScrollableChild();

        return ((s != null) ? s.getScrollableTracksViewportWidth()
                            : root.getScrollableTracksViewportWidth());
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        Scrollable s = getScrollableChild();

        return ((s != null) ? s.getScrollableUnitIncrement(visibleRect, orientation, direction)
                            : root.getScrollableUnitIncrement(visibleRect, orientation, direction));
    }

    final ViewerRoot root;
}
