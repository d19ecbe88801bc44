/*
 * Paints a thin horizontal insertion marker in a list at the position held in dropIndex.
 * dropIndexAt turns a mouse point into an insertion index, getDropBounds turns that index into a
 * marker rectangle, and paintComponent fills it after the normal painting. dropIndex is
 * package-visible and is not assigned in this class.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class DropIndicatorList<E> extends TruncatingTipList<E> {
    public DropIndicatorList(String accessibleName) {
        super(accessibleName);
        new DropTargetHandler(new TooltipHandler(this));
    }

    /**
     * -1 means no marker is drawn; an index equal to the model size means after the last row.
     */
    int dropIndex = -1;
    
    /**
     * With 20 px rows, a point at y=35 lands in row 1 (20–39) below its midpoint 30, so 2 is
     * returned.
     */
    int dropIndexAt(Point loc) {
        int index = locationToIndex(loc);
        Rectangle bds = getCellBounds(index, index);
        if (bds != null && loc.y > bds.y + bds.height / 2) {
            ++index;
        }
        return index;
    }

    private Rectangle getDropBounds(int dropIndex) {
        if (dropIndex < 0) {
            return null;
        }
        int index = dropIndex;
        int sz = getModel().getSize();
        if (index == sz) {
            index--;
        }
        Rectangle bds = getCellBounds(index, index);
        if (bds == null) {
            return null;
        }
        // About an eighth of the row height, rounded, at least 1: a 20 px row gives (20+4)/8 = 3.
        int h = Math.max(1, (bds.height + 4) / 8);
        // Dropping past the last row draws the marker at the bottom of that row.
        if (index != dropIndex) {
            bds.y = bds.y + bds.height - h;
        }
        // For an in-range index the marker stays at the top edge of that row.
        bds.height = h;
        return bds;
    }
    
    // Hook for subclasses; does nothing by default.
    public void onRangeChanged (int start, int end) {
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (dropIndex >= 0) {
            Rectangle r = getDropBounds(dropIndex);
            if (r != null) {
                g.setColor (getForeground());
                g.fillRect (r.x, r.y, r.width, r.height);
            }
        }
    }
    
}
