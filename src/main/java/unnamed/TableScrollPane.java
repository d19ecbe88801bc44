/*
 * Wraps a GridTable in a scroll pane sized in rows: the preferred viewport shows a given number of
 * rows, and the minimum height keeps room for a minimum row count plus the header and insets.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollPane;

/** A scroll pane around a GridTable that shows {@code rows} lines and keeps at least {@code minimumRows}. */
public class TableScrollPane extends JScrollPane {
    private final GridTable table;
    private final int minimumRows;

    public TableScrollPane(EntryListDialog2 owner, GridTable table, int rows, int minimumRows) {
        super(table);
        this.table = table;
        this.minimumRows = minimumRows;
        table.setPreferredScrollableViewportSize(
                new Dimension(table.getPreferredScrollableViewportSize().width, rows * table.getRowHeight()));
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        // A minimum size set explicitly is returned as it is.
        if (isMinimumSizeSet())
            return size;
        Insets in = getInsets();
        int header = getColumnHeader() == null ? 0 : getColumnHeader().getPreferredSize().height;
        // For example, 5 minimum rows 16 pixels high, a 20-pixel header and insets of 1 and 1 give
        // 102 pixels.
        size.height = Math.max(size.height, minimumRows * table.getRowHeight() + header + in.top + in.bottom);
        return size;
    }
}
