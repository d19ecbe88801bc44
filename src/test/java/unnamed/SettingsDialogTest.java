/*
 * Builds a throwaway project in a JUnit temporary folder and opens SettingsDialog on it. One test
 * checks the jar the dialog builds; the other checks that its options carry over to a second
 * dialog through the output name. project() must run first: it creates and opens the project file
 * and adds two files, and the dialog is built from that project and the folder. buildArchive is
 * private, so it is reached by reflection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The archive export dialog on a project folder the test made: the jar it writes holds the project's
 * files under their paths in the folder, and its options survive being saved and read.
 */
class SettingsDialogTest {
    /**
     * A fresh folder for each test, which JUnit deletes afterwards.
     */
    @TempDir
    Path dir;

    private SettingsDialog dialog;

    private File write(String path, String text) throws Exception {
        // Parent folders are created first so that nested paths such as src/A.java can be written;
        // the File is returned for project.add.
        Path file = dir.resolve(path);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text).toFile();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        // Components are searched depth-first. A component that matches is not searched further,
        // so matches nested inside it are not returned.
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add((T) c);
            else if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    private SourceFile project() throws Exception {
        File projectFile = dir.resolve("demo.prj").toFile();
        // create reports success; asserting it stops the test before open if the project file
        // could not be made.
        assertTrue(SourceFile.create(projectFile, null, false, List.of()));
        SourceFile project = SourceFile.open(projectFile);
        project.add(write("src/A.java", "class A {}"), true, false);
        project.add(write("res/data.txt", "data"), true, false);
        return project;
    }

    @Test
    void exportsJarOfFolder() throws Exception {
        SourceFile project = project();
        SwingUtilities.invokeAndWait(() -> {
            dialog = new SettingsDialog(null, dir.toFile(), project);
            dialog.setVisible(true);
            find(dialog.getContentPane(), JRadioButton.class).get(0).doClick(); // Jar
            try {
                Method build = SettingsDialog.class.getDeclaredMethod("buildArchive");
                // setAccessible(true) allows calling the private method, and checked reflection
                // errors are rethrown as AssertionError because the lambda cannot throw them.
                build.setAccessible(true); // its button's command is a hidden string
                build.invoke(dialog);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // The archive is read after invokeAndWait returns, so the build has already run on the
        // event thread.
        File archive = BuildSettings.getActiveFileOf(dialog.settings);
        List<String> names = new ArrayList<>();
        try (JarFile jar = new JarFile(archive)) {
            jar.stream().forEach(e -> names.add(e.getName()));
            // A non-null manifest means the jar holds a manifest entry.
            assertNotNull(jar.getManifest());
        }
        // containsAll allows extra entries such as the manifest, and the message prints the full
        // entry list on failure.
        assertTrue(names.containsAll(List.of("src/A.java", "res/data.txt")), names.toString());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /** The saved settings lacked the code letters they are read by, so a changed option was lost. */
    @Test
    void settingsSurviveSavingAndReading() throws Exception {
        SourceFile project = project();
        SwingUtilities.invokeAndWait(() -> {
            dialog = new SettingsDialog(null, dir.toFile(), project);
            find(dialog.getContentPane(), JRadioButton.class).get(0).doClick(); // Jar
            find(dialog.getContentPane(), JCheckBox.class).get(0).doClick(); // first file option on
            // The output name from the first dialog is given to the second dialog.
            String saved = dialog.getOutputName();
            SettingsDialog other = new SettingsDialog(null, dir.toFile(), project);
            other.setOutputName(saved);
            // After the second dialog's type is set to JAR, its flags must equal the first
            // dialog's value.
            assertEquals(0x45, BuildSettings.getFlagsOf(dialog.settings));
            BuildSettings.setType(other.settings, ArchiveType.JAR);
            assertEquals(0x45, BuildSettings.getFlagsOf(other.settings));
            other.dispose();
            dialog.dispose();
        });
    }
}
