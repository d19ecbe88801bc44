package unnamed;

import java.awt.Component;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.table.AbstractTableModel;

/** The zip browser's table: one row per file entry of the archive (name, size, date), in the browser's sort mode. */
class ZipEntryTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"Name", "Size", "Date"};

    private final ZipBrowser browser;
    private final ZipEntryComparator comparator;
    private final List<ZipEntry> loaded = new ArrayList<>();
    private ZipEntry[] entries = new ZipEntry[0];

    ZipEntryTableModel(ZipBrowser browser, ZipEntryComparator comparator) {
        this.browser = browser;
        this.comparator = comparator;
    }

    /** The entries in the order the table shows them. */
    ZipEntry[] getEntries() {
        return entries;
    }

    /** Orders the loaded entries by the browser's sort mode (archive order for SORT_ORIGINAL). */
    void reload() {
        List<ZipEntry> list = new ArrayList<>(loaded);
        if (browser.sortMode != SortMode.SORT_ORIGINAL)
            Collections.sort(list, comparator);
        entries = list.toArray(new ZipEntry[0]);
    }

    /**
     * Reads the entries of the archive (none for null). Entry names the charset cannot decode are
     * reported to the parent and give false.
     */
    boolean load(ZipFile zip, Component parent, Charset charset) {
        loaded.clear();
        boolean ok = true;
        if (zip != null) {
            try {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                    ZipEntry entry = e.nextElement();
                    if (!entry.isDirectory())
                        loaded.add(entry);
                }
            } catch (IllegalArgumentException ex) {
                String message = ZipBrowser.errorMessage(ex, charset);
                if (message == null)
                    throw ex;
                OptionDialog.showWarning(parent, message);
                loaded.clear();
                ok = false;
            }
        }
        reload();
        fireTableDataChanged();
        return ok;
    }

    @Override
    public int getRowCount() {
        return entries.length;
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        ZipEntry entry = entries[row];
        switch (column) {
            case 0:
                return entry.getName();
            case 1:
                return entry.getSize() < 0 ? "" : ZipBrowser.numberFormat.format(entry.getSize());
            default:
                if (entry.getTime() < 0)
                    return "";
                ZipBrowser.date.setTime(entry.getTime());
                return ZipBrowser.dateFormat.format(ZipBrowser.date);
        }
    }
}
