package unnamed;

import javax.swing.table.TableCellRenderer;

/** The table of predefined entries in an EntryListDialog. */
class EntryGridTable extends GridTable {
    EntryGridTable(EntryListDialog dialog, int columns, TableCellRenderer renderer, EntryListDialog2 owner) {
        super(columns, renderer);
    }
}
