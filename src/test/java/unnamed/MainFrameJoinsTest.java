/*
 * Opens a file and projects in the fixture's main window and answers the modal dialogs this
 * raises: a charset dialog, a rename dialog and an add-files chooser. Each action that shows a
 * dialog is queued with invokeLater, since a modal dialog blocks whoever shows it. The test thread
 * then polls with MainFrameToolsTest.waitFor, fills in the dialog on the event thread and presses
 * its button.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Dialogs the main window opens while it opens files. */
class MainFrameJoinsTest extends MainFrameFixture {
    /** The shown modal dialog that is not the main window, or null. */
    static JDialog dialog() {
        // Returns the first showing modal JDialog in the order Window.getWindows lists them. With
        // several open, that order decides which one is returned.
        return (JDialog) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()).findFirst().orElse(null);
    }

    /**
     * Searches depth-first for the first component of the type. When a child container holds a
     * match, the search of that child runs a second time to return the match.
     */
    static <T> T find(java.awt.Container c, Class<T> type) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof java.awt.Container && find((java.awt.Container) child, type) != null)
                return find((java.awt.Container) child, type);
        }
        return null;
    }

    /** A file that does not decode in the default charset opens in the charset chosen in the charset dialog. */
    @Test
    void undecodableFileOpensInTheChosenCharset() throws Exception {
        // é is written as one ISO-8859-1 byte. Under a UTF-8 default that byte starts an
        // unfinished sequence, so the text does not decode and the charset dialog appears.
        File file = Files.write(dir.resolve("Cafe.java"), "class Caf\u00e9 {}\n".getBytes(StandardCharsets.ISO_8859_1)).toFile();
        boolean[] opened = new boolean[1];
        // openFile is queued because the charset dialog it raises is modal. Its result is read
        // later from opened[0].
        SwingUtilities.invokeLater(() -> opened[0] = frame.openFile(file));
        MainFrameToolsTest.waitFor(() -> dialog() != null, "charset dialog");
        SwingUtilities.invokeAndWait(() -> {
            JDialog d = dialog();
            // Ticks the dialog's first check box and presses the first button of its button bar;
            // the assertions below rely on these choices opening the file as ISO-8859-1.
            find(d.getContentPane(), JCheckBox.class).doClick();
            find(find(d.getContentPane(), ButtonBar2.class), JButton.class).doClick();
        });
        MainFrameToolsTest.waitFor(() -> opened[0], "file opened");
        SwingUtilities.invokeAndWait(() -> {
            EditorTab tab = EditorTab.find(file.getAbsoluteFile());
            assertEquals(StandardCharsets.ISO_8859_1, EditorTab.getCharset(file.getAbsoluteFile()));
            // getLine returns the line without its line break.
            assertEquals("class Caf\u00e9 {}", tab.editor.getLine(0));
            tab.close(true);
        });
    }

    /** File > Rename Project... writes the current project under the name typed and the tree shows it. */
    @Test
    void renameProjectWritesTheProjectUnderTheNewName() throws Exception {
        File prj = dir.resolve("demo.prj").toFile(), renamed = dir.resolve("tools.prj").toFile();
        assertTrue(SourceFile.create(prj, null, true, java.util.List.of()));
        SwingUtilities.invokeAndWait(() -> assertTrue(frame.openProject(prj, frame, true, false, true, false, false)));
        click("File", "Rename Project...");
        MainFrameToolsTest.waitFor(() -> dialog() instanceof RenameDialog, "rename dialog");
        SwingUtilities.invokeAndWait(() -> {
            JDialog d = dialog();
            // The new name is typed without the .prj extension; the assertions expect tools.prj in
            // the same folder and the old file gone.
            find(d.getContentPane(), JTextField.class).setText("tools");
            find(find(d.getContentPane(), ButtonBar2.class), JButton.class).doClick();
        });
        // The file checks run only after the dialog has closed, once the rename has been handled.
        MainFrameToolsTest.waitFor(() -> dialog() == null, "dialog closed");
        assertTrue(renamed.isFile());
        assertFalse(prj.exists());
        SwingUtilities.invokeAndWait(() -> assertEquals(renamed, frame.getCurrentSource().getFile()));
    }

    /** File > Add Files to Project... adds the files chosen in the add chooser to the current project's sources. */
    @Test
    void addFilesToProjectAddsTheChosenFiles() throws Exception {
        File prj = dir.resolve("demo.prj").toFile();
        File a = Files.writeString(dir.resolve("A.java"), "class A {}\n").toFile();
        assertTrue(SourceFile.create(prj, null, true, java.util.List.of()));
        SwingUtilities.invokeAndWait(() -> assertTrue(frame.openProject(prj, frame, true, false, true, false, false)));
        click("File", "Add Files to Project...");
        AddFileChooser[] chooser = new AddFileChooser[1];
        // The add chooser sits inside a dialog's content pane. The match is stored as a side
        // effect of the search, and the wait ends on the first showing dialog that holds one.
        MainFrameToolsTest.waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
                && w instanceof JDialog && (chooser[0] = find(((JDialog) w).getContentPane(), AddFileChooser.class)) != null), "add chooser");
        SwingUtilities.invokeAndWait(() -> {
            chooser[0].setSelectedFiles(new File[] {a});
            chooser[0].approveSelection();
        });
        SwingUtilities.invokeAndWait(() -> {
            // Approving the selection must also hide the chooser's dialog.
            assertFalse(chooser[0].getDialog().isShowing());
            // The project's sources are compared as absolute files.
            assertTrue(SourceFile.forFile(prj).getFiles(SourceFile.SOURCES).contains(a.getAbsoluteFile()));
        });
    }
}
