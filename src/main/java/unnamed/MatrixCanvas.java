package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Paints the values of a {@link SaveableMatrixWindow}: one cell for each region, side by side along
 * the entry axis (left to right, or top to bottom in the vertical layout), one bar in each cell for
 * each selected column, growing from the grid's end line. The window's selection is shaded behind the
 * bars (overlay), its highlighted entries are drawn in the label text colour (seen over the overlay),
 * marked entries get a marker beside the end line, and grid lines give the value scale.
 */
class MatrixCanvas extends JComponent {
    private static final Color[] SERIES = {new Color(0x3465A4), new Color(0xCC0000), new Color(0x4E9A06),
            new Color(0xC4A000), new Color(0x75507B), new Color(0xCE5C00)};

    final SaveableMatrixWindow window;

    /** Where the first cell starts on the entry axis, and where the bars start on the value axis. */
    private int gridStart, gridEnd;

    MatrixCanvas(SaveableMatrixWindow window) {
        this.window = window;
        setOpaque(true);
        setPreferredSize(new Dimension(400, 200));
        addMouseListener(new TableMouseListener(this, window));
        addMouseMotionListener(new RowMouseMotionListener(this, window));
    }

    static int getGridStart(MatrixCanvas canvas) {
        return canvas.gridStart;
    }

    static int getGridEnd(MatrixCanvas canvas) {
        return canvas.gridEnd;
    }

    /** The width of a cell on the entry axis: the scale the slider sets. */
    static int getCellWidth(MatrixCanvas canvas) {
        return canvas.window.scaleValue;
    }

    /** Places the grid, fits the entries in and sets the scroll bar to them. */
    private void layoutGrid(FontMetrics metrics) {
        SaveableMatrixWindow w = window;
        boolean vertical = w.verticalLayout;
        gridStart = vertical ? metrics.getHeight() + 2 : metrics.stringWidth(label(w.maxValue)) + 6;
        gridEnd = vertical ? 8 : getHeight() - 8;
        int room = (vertical ? getHeight() : getWidth()) - gridStart;
        int cell = getCellWidth(this);
        int fit = cell <= 0 ? w.values.length : Math.max(1, room / cell);
        w.scrollPos = Math.max(0, Math.min(w.scrollPos, w.values.length - fit));
        w.visibleCount = Math.min(fit, w.values.length - w.scrollPos);
        if (w.dataChanged || w.scrollBar.getVisibleAmount() != fit || w.scrollBar.getValue() != w.scrollPos) {
            w.dataChanged = false;
            w.scrollBar.setValues(w.scrollPos, Math.min(fit, w.values.length), 0, w.values.length);
            w.scrollBar.setBlockIncrement(Math.max(1, fit - 1));
        }
    }

    private static String label(double value) {
        return SaveableMatrixWindow.decimalFormat.format(value);
    }

    /** Fills the part of a cell from one value to another, in the window's layout. */
    private void fill(Graphics g, int entry, int width, double from, double to, int span) {
        int a = (int)Math.round(from / window.maxValue * span), b = (int)Math.round(to / window.maxValue * span);
        if (window.verticalLayout)
            g.fillRect(gridEnd + a, entry, b - a, width);
        else
            g.fillRect(entry, gridEnd - b, width, b - a);
    }

    @Override
    protected void paintComponent(Graphics g) {
        SaveableMatrixWindow w = window;
        g.setColor(getBackground() != null ? getBackground() : UIManager.getColor("Panel.background"));
        g.fillRect(0, 0, getWidth(), getHeight());
        FontMetrics metrics = g.getFontMetrics(getFont() != null ? getFont() : UIManager.getFont("Label.font"));
        layoutGrid(metrics);
        boolean vertical = w.verticalLayout;
        int span = (vertical ? getWidth() - gridEnd : gridEnd) - 4;
        int cell = getCellWidth(this);
        if (span <= 0 || cell <= 0)
            return;
        Color text = UIManager.getColor("Label.foreground");
        Color selection = UIManager.getColor("TextArea.selectionBackground");
        if (w.showGrid) {
            g.setColor(Color.LIGHT_GRAY);
            for (int i = 1; i <= 4; i++) {
                double value = w.maxValue * i / 4;
                int at = (int)Math.round(value / w.maxValue * span);
                if (vertical)
                    g.fillRect(gridEnd + at, gridStart, 1, cell * w.visibleCount);
                else
                    g.fillRect(gridStart, gridEnd - at, cell * w.visibleCount, 1);
            }
            g.setColor(text);
            String top = label(w.maxValue);
            if (vertical)
                g.drawString(top, getWidth() - metrics.stringWidth(top) - 2, metrics.getAscent());
            else
                g.drawString(top, 2, gridEnd - span + metrics.getAscent() / 2);
        }
        for (int i = 0; i < w.visibleCount; i++) {
            int row = w.scrollPos + i;
            int entry = gridStart + i * cell;
            if (w.showOverlay && row >= w.selectionStart && row <= w.selectionEnd) {
                g.setColor(selection);
                fill(g, entry, cell, 0, w.maxValue, span);
            }
            boolean highlighted = row >= w.highlightStart && row <= w.highlightEnd;
            int bar = Math.max(1, cell / w.selectedCount), k = 0;
            for (int c = 0; c < w.columns.size(); c++) {
                if (!w.columnSelected[c])
                    continue;
                double value = w.values[row][c];
                if (w.selectedCount > 1)
                    value *= w.columns.get(c).getScale();
                g.setColor(highlighted ? text : SERIES[c % SERIES.length]);
                fill(g, entry + Math.min(k++ * bar, cell - 1), bar, 0, value, span);
            }
            if (w.showMarkers && w.rowHits != null && row < w.rowHits.length && w.rowHits[row]) {
                g.setColor(SERIES[1]);
                if (vertical)
                    g.fillRect(1, entry, gridEnd - 2, Math.max(1, cell - 1));
                else
                    g.fillRect(entry, gridEnd + 2, Math.max(1, cell - 1), 5);
            }
        }
        g.setColor(text);
        if (vertical)
            g.fillRect(gridEnd - 1, gridStart, 1, cell * w.visibleCount);
        else
            g.fillRect(gridStart, gridEnd, cell * w.visibleCount, 1);
    }
}
