/*
 * Mouse handling for a matrix canvas. A press maps the pointer to a column index in the window's
 * scrolled grid and makes that column a one-cell highlight; a press outside the grid clears any
 * highlight. A release resets only lastHighlightStart. In vertical layout the two coordinates are
 * swapped first, so the same arithmetic serves both orientations.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter {
    final SaveableMatrixWindow window;
    final MatrixCanvas canvas;

    TableMouseListener(MatrixCanvas canvas, SaveableMatrixWindow window) {
        this.canvas = canvas;
        this.window = window;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int mx = e.getX();
        int my = e.getY();
        if (this.canvas.window.verticalLayout) {
            my = mx;
            mx = e.getY();
        }
        // Outside means before the grid start along the index axis, or past the grid end on the
        // other axis: greater than it in horizontal layout, less than it in vertical layout.
        if (mx < MatrixCanvas.getGridStart(this.canvas) || !this.canvas.window.verticalLayout && my > MatrixCanvas.getGridEnd(this.canvas) || this.canvas.window.verticalLayout && my < MatrixCanvas.getGridEnd(this.canvas)) {
            if (this.canvas.window.highlightStart == -1) {
                return;
            }
            this.canvas.window.highlightStart = -1;
            this.canvas.window.highlightEnd = -1;
            this.canvas.window.lastHighlightStart = -1;
            this.canvas.repaint();
            return;
        }
        // Guards the division below against a zero cell width.
        if (MatrixCanvas.getCellWidth(this.canvas) == 0) {
            return;
        }
        // Example: scrollPos 10, grid start 20, cell width 15 and mx 52 give 10 + 32/15 = 12. The
        // result is then clamped to the last visible column, scrollPos + visibleCount - 1.
        int index = this.canvas.window.scrollPos + (mx - MatrixCanvas.getGridStart(this.canvas)) / MatrixCanvas.getCellWidth(this.canvas);
        if (index > this.canvas.window.scrollPos + this.canvas.window.visibleCount - 1) {
            index = this.canvas.window.scrollPos + this.canvas.window.visibleCount - 1;
        }
        // If that cell alone is already highlighted, the selection and repaint are skipped.
        if (index == this.canvas.window.highlightStart && index == this.canvas.window.highlightEnd) {
            return;
        }
        this.canvas.window.lastHighlightStart = index;
        this.canvas.window.highlightStart = index;
        this.canvas.window.highlightEnd = index;
        this.canvas.window.applySelection();
        this.canvas.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        this.canvas.window.lastHighlightStart = -1;
    }
}
