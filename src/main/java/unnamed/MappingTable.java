package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** A table with fixed column order whose cell edits are kept when the focus leaves it. */
class MappingTable extends JTable {
    MappingTable(TableModel model) {
        super(model);
        getTableHeader().setReorderingAllowed(false);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
}
