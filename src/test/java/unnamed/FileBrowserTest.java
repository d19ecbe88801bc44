/*
 * Exercises the file browser panel in a real frame on a temporary folder holding sub/inner.txt,
 * a.txt and .hidden. Before each test, the default directory is pointed at that folder and the
 * panel is built on the event thread with a listener whose removeFile records each file into
 * opened. After each test, every window is disposed. Tests drive the panel through dispatched
 * mouse and key events and button clicks, then wait for dialogs with waitFor, which polls all
 * showing windows. Assertions read the list model's file names, the selected file, the files on
 * disk and the dialog contents.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.SolsaVoDialog;

/**
 * The file browser side panel (FileChooserPanel on FileSystemView2) under Xvfb in a frame, on a folder
 * the test made: browsing into a folder, the places, deleting a file after the confirmation dialog.
 */
class FileBrowserTest {
    static {
        MouseEvent.getMaskForButton(MouseEvent.BUTTON1);
    }

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;
    private FileChooserPanel<?> panel;
    /**
     * Holds the files passed to the listener's removeFile, in call order.
     */
    private final List<File> opened = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add((T) c);
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /**
     * Polls every 50 ms, up to 100 times or about five seconds, for a showing window of the type
     * that passes the test. fail throws, so the return only satisfies the return type.
     */
    private static <T extends Window> T waitFor(Class<T> type, Predicate<T> test) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
                    return type.cast(w);
            Thread.sleep(50);
        }
        return fail("no " + type.getSimpleName() + " came up");
    }

    /**
     * Reads names from the list model, so it reports what the panel lists rather than what is on
     * disk.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < panel.fileListModel.getSize(); i++)
            names.add(FileEntry.getFile(panel.fileListModel.get(i)).getName());
        return names;
    }

    @BeforeEach
    void show() throws Exception {
        Files.createDirectories(dir.resolve("sub"));
        Files.writeString(dir.resolve("sub/inner.txt"), "x");
        Files.writeString(dir.resolve("a.txt"), "a");
        Files.writeString(dir.resolve(".hidden"), "h");
        // Set before the panel is built, since the tests expect the panel to list this folder from
        // its first state.
        FileChooserPanel.setDefaultDirectory(dir.toString());
        SwingUtilities.invokeAndWait(() -> {
            panel = new FileChooserPanel<>(new FileSystemView2());
            // Only removeFile records anything; handleFiles, handleFile and dropFiles ignore their
            // calls.
            panel.addListener(new FileActionListener() {
                public void handleFiles(File[] files) {
                }

                public void handleFile(File file) {
                }

                public void removeFile(File file) {
                    opened.add(file);
                }

                public void dropFiles(File[] files, Component target, int x, int y) {
                }
            });
            JFrame frame = new JFrame("Files");
            frame.add(panel);
            frame.setSize(300, 400);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        // Disposes every window, including any dialog a test left open, so nothing carries over to
        // the next test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    private void doubleClick(String name) {
        JList<FileEntry> list = panel.fileList;
        Rectangle cell = list.getCellBounds(names().indexOf(name), names().indexOf(name));
        // Clicks two pixels inside the named entry's cell with a click count of 2, so the list
        // sees a double click on that row.
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
    }

    /**
     * The job: a double click on a folder lists it, one on a file hands it to the listeners to open.
     * Folders come first; a hidden file shown is a file, not a folder (it was sorted with the folders).
     */
    @Test
    void doubleClickBrowsesIntoAFolderAndOpensAFile() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Without setShowHidden, .hidden is left out; with it, .hidden sits between the folder
            // and a.txt, among the files.
            assertEquals(List.of("sub", "a.txt"), names());
            panel.setShowHidden(true);
            assertEquals(List.of("sub", ".hidden", "a.txt"), names());
            doubleClick("sub");
            assertEquals(dir.resolve("sub").toFile(), panel.getSelectedFile());
            assertEquals(List.of("inner.txt"), names());
            doubleClick("inner.txt");
            // The opened file reaches the listener through removeFile, which is what opened
            // records.
            assertEquals(List.of(dir.resolve("sub/inner.txt").toFile()), opened);
        });
    }

    /**
     * The job: a place is added through the edit dialog, offered with the name and path given; the
     * browser's bookmarks menu then goes to it.
     */
    @Test
    void aPlaceAddedInTheEditDialogIsInTheBookmarksMenu() throws Exception {
        String sub = dir.resolve("sub").toString();
        PathsEditor places = new PathsEditor(new FileSystemView2().getRoot(), "Place", "Name", "Folder", SelectionKind.DIRECTORY);
        List<PathEntry[]> changes = new ArrayList<>();
        places.addChangeListener(changes::add);
        // Posted with invokeLater so this thread stays free to wait for the edit dialog with
        // waitFor.
        SwingUtilities.invokeLater(() -> places.addPlace(panel, "sub", sub));
        PathEditDialog edit = waitFor(PathEditDialog.class, d -> true);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = find(edit, JTextField.class);
            assertEquals("sub", fields.get(0).getText());
            assertEquals(sub, fields.get(1).getText());
            // Checks that setEntry shows the entry's path unchanged; setFields then restores the
            // values under test before the name is edited.
            edit.setEntry(new PathEntry("year", "2024/reports"));
            assertEquals("2024/reports", fields.get(1).getText(), "an entry's path is shown whole");
            edit.setFields("sub", sub);
            fields.get(0).setText("work");
            List<JButton> buttons = find(edit, JButton.class);
            // The last button in the dialog's tree is taken as the confirming one.
            buttons.get(buttons.size() - 1).doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            // Exactly one change event is expected, and the first bookmark carries the edited name
            // with the original path.
            assertEquals(1, changes.size());
            PathEntry[] added = places.getBookmarks();
            assertEquals("work", added[0].getName());
            assertEquals(sub, PathEntry.getPath(added[0]));

            panel.setPlaces(new String[] {sub});
            // The toolbar button at index 5 is taken as the bookmarks button; its menu is then
            // searched across all windows in the next step.
            find(panel, ToolbarButton.class).get(5).doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            ActionMenuItem item = null;
            for (Window w : Window.getWindows())
                for (ActionMenuItem i : find(w, ActionMenuItem.class))
                    if (i.isShowing() && i.getText().equals("sub"))
                        item = i;
            assertNotNull(item, "the place is in the bookmarks menu");
            item.doClick();
            assertEquals(dir.resolve("sub").toFile(), panel.getSelectedFile());
        });
    }

    /** The job: the Delete key asks first; closing the question keeps the file, its button deletes it. */
    @Test
    void deleteKeyDeletesTheSelectedFileOnceConfirmed() throws Exception {
        File a = dir.resolve("a.txt").toFile();
        // The first pass closes the question and expects the file kept, and the second confirms
        // and expects it gone. The order matters, because the file must still exist for the second
        // pass.
        for (boolean confirm : new boolean[] {false, true}) {
            // invokeLater keeps this thread free to wait for the question dialog.
            SwingUtilities.invokeLater(() -> {
                panel.fileList.setSelectedIndex(names().indexOf("a.txt"));
                panel.fileList.dispatchEvent(new KeyEvent(panel.fileList, KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            });
            // Only a dialog that already has buttons is accepted, so the test does not act on it
            // before its buttons exist.
            SolsaVoDialog question = waitFor(SolsaVoDialog.class, d -> !find(d, JButton.class).isEmpty());
            SwingUtilities.invokeAndWait(() -> {
                if (confirm)
                    find(question, JButton.class).get(0).doClick();
                else
                    question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING));
            });
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(!confirm, a.exists());
                assertEquals(confirm ? List.of("sub") : List.of("sub", "a.txt"), names());
            });
        }
    }

    /** Deleting two hidden files asks about the two of them (the count stopped at one), not the first alone. */
    @Test
    void deletingHiddenFilesAsksAboutAllOfThem() throws Exception {
        // Written after the panel was built; the later names check shows setShowHidden lists it.
        Files.writeString(dir.resolve(".other"), "o");
        SwingUtilities.invokeLater(() -> {
            panel.setShowHidden(true);
            // Indices 1 and 2 are the two hidden files between sub and a.txt, as the names
            // assertion below confirms.
            panel.fileList.setSelectionInterval(1, 2);
            panel.deleteEntries(panel.getSelectedEntries());
        });
        OptionDialog question = waitFor(OptionDialog.class, d -> true);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(List.of(".hidden", ".other"), names().subList(1, 3));
            String message = find(question, TitleLabel.class).get(0).getPlainText();
            // The question must start with the count 2 and must not name .hidden.
            assertTrue(message.startsWith("2") && !message.contains(".hidden"), message);
            question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING));
        });
        // Closing the question deleted nothing, so the hidden file is still on disk.
        SwingUtilities.invokeAndWait(() -> assertTrue(dir.resolve(".hidden").toFile().exists()));
    }
}
