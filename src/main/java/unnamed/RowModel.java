/*
 * A table model in which each row is one object, returned for every column of that row. The column
 * count is fixed at construction and every column name is blank. Each method that adds, replaces
 * or removes a row fires the matching table event for the index it touched, so attached tables
 * repaint. Lookups by object use equals and act on the first match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The rows of a GridTable: one row object a line, handed to the renderer for each of its columns. */
public class RowModel extends AbstractTableModel {
    private final List<Object> rows = new ArrayList<>();
    private final int columns;

    public RowModel(int columns) {
        this.columns = columns;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    @Override
    public String getColumnName(int column) {
        return "";
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The column is ignored, so every cell of a row yields the same row object.
        return rows.get(row);
    }

    public Object getRow(int index) {
        return rows.get(index);
    }

    public Object[] getRows() {
        return rows.toArray();
    }

    public boolean containsRow(Object row) {
        return rows.contains(row);
    }

    /** True if a row equal to {@code row} stands at an index other than {@code index}. */
    public boolean isDuplicate(Object row, int index) {
        // E.g. with rows [a, b, a], isDuplicate(a, 0) finds index 2 and returns true, while
        // isDuplicate(b, 1) returns false.
        for (int i = 0; i < rows.size(); ++i)
            if (i != index && rows.get(i).equals(row))
                return true;
        return false;
    }

    public void addRow(Object row) {
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void setRow(EnabledRow row, int index) {
        rows.set(index, row);
        fireTableRowsUpdated(index, index);
    }

    public void replaceRow(Object oldRow, Object row) {
        // An oldRow that is not in the list changes nothing and fires no event.
        int index = rows.indexOf(oldRow);
        if (index >= 0) {
            rows.set(index, row);
            fireTableRowsUpdated(index, index);
        }
    }

    public void removeRow(int index) {
        rows.remove(index);
        fireTableRowsDeleted(index, index);
    }

    public void removeEntry(Object row) {
        int index = rows.indexOf(row);
        if (index >= 0)
            removeRow(index);
    }

    public void clearRows() {
        rows.clear();
        fireTableDataChanged();
    }
}
