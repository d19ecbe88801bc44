package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Find in files: the options typed into the real SearchChooser, the hits RegexFileSearcher queues. */
class FileSearchTest {
    static {
        java.awt.event.MouseEvent.getMaskForButton(java.awt.event.MouseEvent.BUTTON1);
    }

    @TempDir
    Path dir;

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

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * A regular expression found, ignoring case, in the files of a folder and its sub-folder: one queued line per
     * hit (path, line, column, end line, end column, the line's text), then the summary once done. It also fails
     * on RegexFileSearcher's old test, which stopped at once on a queue still open for writing.
     */
    @Test
    void findsARegexInTheFilesOfAFolder() throws Exception {
        Files.writeString(dir.resolve("a.txt"), "alpha\nbeta gamma\n");
        Files.createDirectory(dir.resolve("sub"));
        Files.writeString(dir.resolve("sub/b.txt"), "Gamma ray\n");
        Files.writeString(dir.resolve("c.txt"), "nothing here\n");
        MessageQueue queue = new MessageQueue();
        RegexFileSearcher[] searcher = new RegexFileSearcher[1];
        SwingUtilities.invokeAndWait(() -> {
            SearchChooser chooser = new SearchChooser(null);
            chooser.setCurrentDirectory(dir.toFile());
            chooser.setDialogVisible(true);
            JTextField text = (JTextField) find(chooser.getOptionsPanel(), HistoryComboBox.class).get(0).getEditor()
                    .getEditorComponent();
            text.setText("gam+a");
            List<JCheckBox> boxes = find(chooser.getOptionsPanel(), JCheckBox.class);
            boxes.get(0).doClick(); // match case: off
            boxes.get(3).doClick(); // sub-folders: on
            searcher[0] = FileSearch.search(chooser, queue);
        });
        searcher[0].join(10000);
        assertTrue(queue.readable, "the search ended");
        List<String> lines = new ArrayList<>();
        for (PendingText line = queue.dequeue(); line != null; line = queue.dequeue())
            lines.add(line.text);
        String a = dir.resolve("a.txt").toFile().getAbsolutePath();
        String b = dir.resolve("sub/b.txt").toFile().getAbsolutePath();
        assertEquals(a + "2" + "6" + "2" + "11" + "beta gamma", lines.get(0));
        assertEquals(b + "1" + "1" + "1" + "6" + "Gamma ray", lines.get(1));
        assertEquals(4, lines.size(), "two hits, the end mark and the summary: " + lines);
    }
}
