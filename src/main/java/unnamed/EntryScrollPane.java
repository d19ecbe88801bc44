package unnamed;

/** The scroll pane of an EntryListDialog's table of predefined entries. */
class EntryScrollPane extends TableScrollPane {
    EntryScrollPane(EntryListDialog dialog, GridTable table, EntryListDialog2 owner) {
        super(owner, table, 8, 1);
    }
}
