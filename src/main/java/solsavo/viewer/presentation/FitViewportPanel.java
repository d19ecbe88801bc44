/*
 * Form panel for use inside a scroll pane. It always tracks the viewport's width and height, so it
 * is sized to the visible area rather than scrolled, and its preferred viewport size is just its
 * own preferred size.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Scrollable;

import unnamed.FormPanel;

class FitViewportPanel extends FormPanel implements Scrollable {
    private FitViewportPanel() {
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Block scrolls move 10 and unit scrolls move 1, whatever the orientation or direction.
        return 10;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 1;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    FitViewportPanel(EmptyMarker access) {
        this();
    }
}
