package unnamed;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/** A table of EnabledRow objects held in a RowModel; each cell shows the row's text for its column. */
public class GridTable extends JTable {
    /** The table whose look-and-feel colours and font the row renderers take. */
    static final JTable referenceTable = new JTable();

    /** A table of {@code columns} columns drawn by {@code renderer} (null: an EnabledTableCellRenderer). */
    public GridTable(int columns, TableCellRenderer renderer) {
        super(new RowModel(columns));
        setDefaultRenderer(Object.class, renderer != null ? renderer : new EnabledTableCellRenderer());
    }

    @Override
    public void updateUI() {
        super.updateUI();
        referenceTable.updateUI();
    }

    /** The row object of the selected line, or null. */
    public Object getSelectedItem() {
        int row = getSelectedRow();
        return row < 0 ? null : ((RowModel) getModel()).getRow(row);
    }

    static Border getFocusBorder() {
        return UIManager.getBorder("Table.focusCellHighlightBorder");
    }
}
