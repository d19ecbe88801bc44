/*
 * Points the path settings dialog's path combo at a temporary folder holding two text files and a
 * subfolder. It then checks the dialog's other combo boxes: the first two list the files and the
 * third lists the folder. Everything runs in one event-thread task, so the refill triggered by the
 * selection is read right after it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The path settings dialog: a folder chosen in its path combo fills its file, type and scope choices. */
class PathSettingsDialogTest {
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
        // The search is depth-first and includes subclasses, so the HistoryComboBox also appears
        // in a JComboBox search.
        return found;
    }

    /** The path combo sits in a ComboBoxPanel (the old line built a text field from it). */
    @Test
    void aFolderFillsTheChoices() throws Exception {
        // b.txt is written before a.txt, so the expected order shows that the names come back
        // sorted, not in creation order.
        Files.writeString(dir.resolve("b.txt"), "");
        Files.writeString(dir.resolve("a.txt"), "");
        Files.createDirectory(dir.resolve("sub"));
        SwingUtilities.invokeAndWait(() -> {
            PathSettingsDialog dialog = new PathSettingsDialog();
            HistoryComboBox path = find(dialog.getContentPane(), HistoryComboBox.class).get(0);
            assertInstanceOf(ComboBoxPanel.class, path.getParent());
            path.setSelectedItem(dir.toString());
            List<JComboBox> combos = find(dialog.getContentPane(), JComboBox.class);
            // The path combo is removed by identity, so indexes 0 to 2 refer to the remaining
            // combos in component order.
            combos.remove(path);
            // Each choice list starts with a blank entry. The first two combos list only files,
            // and the third lists only the subfolder.
            assertEquals(List.of("", "a.txt", "b.txt"), items(combos.get(0)));
            assertEquals(List.of("", "a.txt", "b.txt"), items(combos.get(1)));
            assertEquals(List.of("", "sub"), items(combos.get(2)));
            dialog.dispose();
        });
    }

    private static List<String> items(JComboBox<?> combo) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++)
            items.add(String.valueOf(combo.getItemAt(i)));
        return items;
    }
}
