package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
        show(() -> new ExtendedFileChooser(type, null, "Files", EnumSet.noneOf(ChooserOption2.class)));
    }

    private void show(Supplier<ExtendedFileChooser> make) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            chooser = make.get();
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

    private static EncodingFileChooser charsetChooser(DialogType type) {
        return new EncodingFileChooser(type, null, "Files", null, null, null, EnumSet.of(ChooserOption.CHARSET_CHOICE),
                EnumSet.noneOf(ChooserOption2.class));
    }

    /** Picks the charset in the dialog's charset combo (on the event thread). */
    private void pick(Charset charset) {
        JComboBox<?> combo = find(chooser.getOptionsPanel(), JComboBox.class).get(0);
        for (int i = 0; i < combo.getItemCount(); i++)
            if (charset.equals(((CharsetOption) combo.getItemAt(i)).getCharset()))
                combo.setSelectedIndex(i);
    }

    /**
     * The job: a file opened in the charset picked in the open dialog, saved under a new name in another
     * charset, with a byte-order mark, picked in the save dialog.
     */
    @Test
    void openInThePickedCharsetAndSaveUnderANewName() throws Exception {
        Files.write(dir.resolve("latin.txt"), "café".getBytes(StandardCharsets.ISO_8859_1));
        show(() -> charsetChooser(DialogType.OPEN));
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            pick(StandardCharsets.ISO_8859_1);
            typeAndApprove("latin.txt");
            CharSource read = FileUtils.readChars(approved.get(0), ((EncodingFileChooser) chooser).getEncoding(null));
            text[0] = new String(read.getChars(), 0, read.getLength());
        });
        assertEquals("café", text[0]);

        show(() -> charsetChooser(DialogType.SAVE));
        SwingUtilities.invokeAndWait(() -> {
            pick(StandardCharsets.UTF_8);
            JCheckBox bom = find(chooser.getOptionsPanel(), JCheckBox.class).get(0);
            assertTrue(bom.isEnabled(), "UTF-8 has a byte-order mark");
            bom.doClick();
            typeAndApprove("copy");
            EncodingFileChooser save = (EncodingFileChooser) chooser;
            assertNull(FileUtils.writeText(approved.get(1), save.getEncoding(null), save.isBomSelected(), text[0]));
        });
        assertArrayEquals(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'c', 'a', 'f', (byte) 0xC3, (byte) 0xA9},
                Files.readAllBytes(dir.resolve("copy.txt")));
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
