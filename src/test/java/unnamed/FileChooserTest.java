package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The open and save dialogs (ExtendedFileChooser on BaseFileChooser) under Xvfb on a folder the test
 * made: a name typed in the dialog's own name field, approved by its own button, and the file the
 * dialog hands its action listener, which closes it as the program's listeners do.
 */
class FileChooserTest {
    static {
        // as in DialogTest: initialise MouseEvent before any window shows
        java.awt.event.MouseEvent.getMaskForButton(java.awt.event.MouseEvent.BUTTON1);
    }

    @TempDir
    Path dir;
    private ExtendedFileChooser chooser;
    private final List<File> approved = new ArrayList<>();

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

    private void show(DialogType type) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            chooser = new ExtendedFileChooser(type, null, "Files", EnumSet.noneOf(ChooserOption2.class));
            chooser.addChoosableFileFilter(new ExtensionFilter(".txt", "Text files"));
            chooser.initFilters();
            chooser.setCurrentDirectory(dir.toFile());
            chooser.addActionListener(e -> {
                if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
                    approved.add(chooser.getSelectedFile());
                    chooser.setDialogVisible(false);
                }
            });
            chooser.setDialogVisible(true);
            assertTrue(chooser.getDialog().isShowing());
        });
    }

    /** Types the name key by key into the name field and presses the approve button (on the event thread). */
    private void typeAndApprove(String name) {
        JTextField field = find(chooser, JTextField.class).get(0);
        field.setText("");
        for (char c : name.toCharArray())
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, c));
        String approve = chooser.getUI().getApproveButtonText(chooser);
        find(chooser, JButton.class).stream().filter(b -> approve.equals(b.getText())).findFirst().get().doClick();
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Test
    void openDialogHandsBackTheFileWhoseNameIsTyped() throws Exception {
        Files.writeString(dir.resolve("notes.txt"), "text");
        Files.writeString(dir.resolve("other.txt"), "text");
        show(DialogType.OPEN);
        SwingUtilities.invokeAndWait(() -> {
            typeAndApprove("notes.txt");
            assertEquals(List.of(dir.resolve("notes.txt").toFile()), approved);
            assertFalse(chooser.getDialog().isShowing(), "the listener closed the dialog");
        });
    }

    /** An open dialog refuses a name no file has: a warning names it, and the listener hears nothing. */
    @Test
    void openDialogRefusesANameNoFileHas() throws Exception {
        show(DialogType.OPEN);
        SwingUtilities.invokeLater(() -> typeAndApprove("missing.txt"));
        OptionDialog warning = null;
        for (int i = 0; i < 100 && warning == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof OptionDialog && w.isShowing())
                    warning = (OptionDialog) w;
        }
        assertNotNull(warning, "a warning came up");
        OptionDialog shown = warning;
        SwingUtilities.invokeAndWait(() -> {
            String message = find(shown, TitleLabel.class).get(0).getPlainText();
            assertTrue(message.contains("missing.txt"), message);
            find(shown, JButton.class).get(0).doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(List.of(), approved);
            assertTrue(chooser.getDialog().isShowing(), "the dialog stays up for another name");
        });
    }

    /** A stay-up chooser (STAYUP_PIN) shows in a frame of its own; its cancel button hides it. */
    @Test
    void stayUpChooserShowsInAFrameThatCancelHides() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            chooser = new ExtendedFileChooser(DialogType.CHOOSE, null, "Pick", EnumSet.of(ChooserOption2.STAYUP_PIN), null);
            chooser.setDialogVisible(true);
            Window frame = SwingUtilities.getWindowAncestor(chooser);
            assertTrue(frame instanceof DirectoryFrame && frame.isShowing());
            String cancel = UIManager.getString("FileChooser.cancelButtonText");
            find(chooser, JButton.class).stream().filter(b -> cancel.equals(b.getText())).findFirst().get().doClick();
            assertFalse(frame.isShowing());
        });
    }

    /**
     * A save under a name typed without an ending of the chosen filter gets the filter's ending: of a
     * language filter its first suffix; a name with one of the language's suffixes keeps it.
     */
    @Test
    void saveDialogAddsTheFiltersEndingToABareName() throws Exception {
        show(DialogType.SAVE);
        SwingUtilities.invokeAndWait(() -> {
            typeAndApprove("copy");
            chooser.setFileFilter(ItemFactory.filterFor(1));
            for (String name : new String[] {"prog", "util.h"}) {
                chooser.setDialogVisible(true);
                typeAndApprove(name);
            }
            assertEquals(List.of(dir.resolve("copy.txt").toFile(), dir.resolve("prog.cpp").toFile(),
                    dir.resolve("util.h").toFile()), approved);
        });
    }
}
