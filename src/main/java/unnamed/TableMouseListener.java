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
        if (this.canvas.owner.verticalLayout) {
            my = mx;
            mx = e.getY();
        }
        if (mx < MatrixCanvas.getGridStart(this.canvas) || !this.canvas.owner.verticalLayout && my > MatrixCanvas.getGridEnd(this.canvas) || this.canvas.owner.verticalLayout && my < MatrixCanvas.getGridEnd(this.canvas)) {
            if (this.canvas.owner.highlightStart == -1) {
                return;
            }
            this.canvas.owner.highlightStart = -1;
            this.canvas.owner.highlightEnd = -1;
            this.canvas.owner.lastHighlightStart = -1;
            this.canvas.repaint();
            return;
        }
        int index = this.canvas.owner.scrollPos + (mx - MatrixCanvas.getGridStart(this.canvas)) / MatrixCanvas.getCellSize(this.canvas);
        if (index > this.canvas.owner.scrollPos + this.canvas.owner.visibleCount - 1) {
            index = this.canvas.owner.scrollPos + this.canvas.owner.visibleCount - 1;
        }
        if (index == this.canvas.owner.highlightStart && index == this.canvas.owner.highlightEnd) {
            return;
        }
        this.canvas.owner.lastHighlightStart = index;
        this.canvas.owner.highlightStart = index;
        this.canvas.owner.highlightEnd = index;
        this.canvas.owner.applySelection();
        this.canvas.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        this.canvas.owner.lastHighlightStart = -1;
    }
}
