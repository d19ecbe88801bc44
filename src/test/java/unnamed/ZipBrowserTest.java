/*
 * Writes a three-entry zip into a JUnit temporary directory and drives a ZipBrowser on it entirely
 * on the event thread. names reads the table's first column in row order, sortBy clicks a Sort
 * menu item, and a FileListTransferable over the selected entry yields the extracted file. Sizes
 * and names are chosen so that archive, size and name order all differ.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The zip browser on an archive the test wrote: it lists the entries in archive order, its Sort menu
 * orders them by size and by name, and a selected entry dragged out is extracted to a file with the
 * entry's content.
 */
class ZipBrowserTest {
    @TempDir
    Path dir;

    private static void put(ZipOutputStream zip, String name, int size) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        // The content is the entry name repeated and cut to size bytes, so each entry holds
        // exactly the number given; a.txt with 10 gives a.txta.txt.
        zip.write(name.repeat(size).getBytes(StandardCharsets.UTF_8), 0, size);
        zip.closeEntry();
    }

    private static List<String> names(ZipBrowser browser) {
        List<String> names = new ArrayList<>();
        // Rows are read in view order, so the list reflects the current sort.
        for (int row = 0; row < browser.table.getRowCount(); row++)
            names.add((String) browser.table.getValueAt(row, 0));
        return names;
    }

    private static void sortBy(ZipBrowser browser, SortMode mode) {
        // The Sort menu is the second menu; every item whose text equals the mode's toString is
        // clicked, and if none matches nothing changes.
        JMenu menu = browser.getJMenuBar().getMenu(1);
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item.getText().equals(mode.toString()))
                item.doClick();
        }
    }

    @Test
    void browsesSortsAndExtracts() throws Exception {
        File archive = dir.resolve("test.zip").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            put(zip, "c/mid.txt", 100);
            put(zip, "a.txt", 10);
            put(zip, "b/big.txt", 300);
        }
        List<File> dragged = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ZipBrowser browser = new ZipBrowser(null);
            try {
                assertTrue(browser.openArchive(archive, null, null));
                browser.setVisible(true);
                assertTrue(browser.isShowing());
                assertEquals(List.of("c/mid.txt", "a.txt", "b/big.txt"), names(browser));
                sortBy(browser, SortMode.SORT_SIZE);
                assertEquals(List.of("a.txt", "c/mid.txt", "b/big.txt"), names(browser));
                sortBy(browser, SortMode.SORT_NAME);
                assertEquals(List.of("a.txt", "b/big.txt", "c/mid.txt"), names(browser));

                browser.table.setRowSelectionInterval(2, 2);
                ZipEntry[] entries = ((ZipEntryTableModel) browser.table.getModel()).getEntries();
                // The selected view row indexes the model's entry array directly; the file checks
                // below confirm it picked c/mid.txt.
                List<ZipEntry> selected = List.of(entries[browser.table.getSelectedRow()]);
                ZipEntryDragSource source = new ZipEntryDragSource(browser, browser.table, () -> selected);
                dragged.addAll((List<File>) new FileListTransferable(source, selected)
                        .getTransferData(DataFlavor.javaFileListFlavor));
            } catch (Exception e) {
                // Rethrown as AssertionError so a failure inside the runnable reaches JUnit
                // through invokeAndWait.
                throw new AssertionError(e);
            } finally {
                browser.dispose();
            }
        });
        assertEquals(1, dragged.size());
        assertTrue(dragged.get(0).getPath().endsWith("mid.txt"));
        // The extracted file must hold exactly the 100 bytes put wrote for c/mid.txt.
        assertEquals("c/mid.txt".repeat(100).substring(0, 100), Files.readString(dragged.get(0).toPath()));
    }
}
