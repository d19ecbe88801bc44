package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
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

    private static String text(Editor editor) {
        TextSpan all = editor.getSpan(0, 0, editor.getLineCount(), Integer.MAX_VALUE, EnumSet.noneOf(EditorOption.class), 0);
        return new String(all.text, 0, all.length);
    }

    /**
     * A regular expression found, ignoring case, in the files of a folder and its sub-folder: the chooser's Find
     * opens a log window with a line per hit (path, line, column, end line, end column, the line's text). It also
     * fails on RegexFileSearcher's old test, which stopped at once on a queue still open for writing.
     */
    @Test
    void findsARegexInTheFilesOfAFolder() throws Exception {
        Files.writeString(dir.resolve("a.txt"), "alpha\nbeta gamma\n");
        Files.createDirectory(dir.resolve("sub"));
        Files.writeString(dir.resolve("sub/b.txt"), "Gamma ray\n");
        Files.writeString(dir.resolve("c.txt"), "nothing here\n");
        SwingUtilities.invokeAndWait(() -> {
            SearchChooser chooser = FileSearch.show(null);
            chooser.setCurrentDirectory(dir.toFile());
            JTextField text = (JTextField) find(chooser.getOptionsPanel(), HistoryComboBox.class).get(0).getEditor()
                    .getEditorComponent();
            text.setText("gam+a");
            List<JCheckBox> boxes = find(chooser.getOptionsPanel(), JCheckBox.class);
            boxes.get(0).doClick(); // match case: off
            boxes.get(3).doClick(); // sub-folders: on
            chooser.approveSelection();
            assertFalse(chooser.getDialog().isShowing());
        });
        String a = dir.resolve("a.txt").toFile().getAbsolutePath() + "2" + "6" + "2" + "11" + "beta gamma";
        String b = dir.resolve("sub/b.txt").toFile().getAbsolutePath() + "1" + "1" + "1" + "6" + "Gamma ray";
        String[] shown = {""};
        for (long end = System.currentTimeMillis() + 10000; !shown[0].contains(b) && System.currentTimeMillis() < end; Thread.sleep(100))
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing())
                        for (LogPanel log : find(w, LogPanel.class))
                            shown[0] = text(log.view);
            });
        assertTrue(shown[0].contains(a) && shown[0].contains(b), shown[0]);
        assertTrue(shown[0].indexOf(a) < shown[0].indexOf(b), "in the order of the files");
        assertFalse(shown[0].contains("c.txt"), shown[0]);
    }
}
