package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The scroll pane around the zip browser's table; the area below the rows has the table's background. */
class ZipEntryScrollPane extends JScrollPane {
    ZipEntryScrollPane(ZipBrowser browser, JTable table) {
        super(table);
        getViewport().setBackground(table.getBackground());
    }
}
