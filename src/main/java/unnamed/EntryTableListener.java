package unnamed;

/** The scroll pane of a ConfigDialog2's table of entries. */
class EntryTableListener extends TableScrollPane {
    EntryTableListener(ConfigDialog2 dialog, GridTable table) {
        super(null, table, 8, 1);
    }
}
