/*
 * Builds a project through the new-project wizard in a temporary folder. Inside one event-thread
 * task the test starts a MainFrame, fills the wizard's fields and ticks its boxes, then calls the
 * private finish step by reflection. Back on the test thread it checks the folders and the project
 * file on disk, and checks that the project is open. After each test, close() shuts every open
 * project's files and then the frame.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A new project made with the wizard's own fields into a folder the test made. Its button row is one blank button
 * (hidden labels) that stays disabled, so the finish step is called as the Finish button would.
 */
class NewProjectDialogTest {
    @TempDir
    Path dir;

    /**
     * Assigned inside the test on the event thread and read by close() afterwards.
     */
    MainFrame frame;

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
            for (SourceFile project : SourceFile.getAll())
                MainFrame.closeProjectFiles(frame, project, true, true);
            frame.closeWindow();
        });
    }

    @Test
    void makesAProjectWithItsFolders() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new MainFrame();
            MainFrame.startUp();
            NewProjectDialog dialog = new NewProjectDialog(frame, dir.toFile(), false);
            JComboBox<?> templates = find(dialog.getContentPane(), JComboBox.class).stream()
                    .filter(c -> c.getItemAt(0) instanceof ClassTemplate).findFirst().get();
            templates.setSelectedIndex(1);
            // The first labeled text field takes the project name, which becomes both the folder
            // name and the .prj name below.
            find(dialog.getContentPane(), LabeledTextField.class).get(0).setText("demo");
            List<JCheckBox> boxes = find(dialog.getContentPane(), JCheckBox.class);
            // The checkboxes are picked by position: the first and the last in component order.
            boxes.get(0).doClick(); // in a folder of its own
            boxes.get(boxes.size() - 1).doClick(); // make the folders
            try {
                // createProject is private, so getDeclaredMethod and setAccessible are needed.
                // Runnable cannot throw checked exceptions, so reflective failures are rethrown as
                // AssertionError, including exceptions thrown inside createProject.
                Method finish = NewProjectDialog.class.getDeclaredMethod("createProject");
                finish.setAccessible(true);
                finish.invoke(dialog);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            assertEquals(new File(dir.toFile(), "demo/demo.prj"), dialog.getCreatedFile());
        });
        File root = dir.resolve("demo").toFile();
        assertTrue(new File(root, "demo.prj").isFile());
        for (String folder : new String[] {"src", "classes", "doc"})
            assertTrue(new File(root, folder).isDirectory(), folder);
        assertFalse(new File(root, "test").exists(), "tests are not generated");
        SourceFile project = SourceFile.forFile(new File(root, "demo.prj"));
        assertNotNull(project, "the new project is open");
        // The expected folder is canonicalized so the comparison holds even when the temporary
        // directory's path contains links.
        assertEquals(new File(root, "src").getCanonicalFile(), project.getDirectory(94));
    }
}
