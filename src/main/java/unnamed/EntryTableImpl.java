package unnamed;

import javax.swing.table.TableCellRenderer;

/** The entry table of an EntryListDialog2. */
class EntryTableImpl extends GridTable {
    EntryTableImpl(EntryListDialog2 owner, int columns, TableCellRenderer renderer) {
        super(columns, renderer);
    }
}
