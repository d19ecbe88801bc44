/*
 * A modal dialog that asks the user which source file the given file belongs to, listing every
 * entry from SourceFile.getAll(). The user can confirm a row, browse for another file that
 * MainFrame then opens, or create a new project through NewProjectDialog. Each of these paths
 * stores the chosen source in selected, copies the checkbox state into checked, and disposes the
 * dialog. Callers read getSelected() and isChecked() after the modal dialog returns; both stay at
 * null and false if it was cancelled or closed. Button and chooser commands are told apart by
 * comparing them with entries of the decoded string table.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class FileOpenDialog extends SolsaVoDialog {
  private DefaultListModel<SourceFile> listModel;

  private JList<SourceFile> list;

  private JCheckBox checkBox;

  private JButton confirmButton;

  private File file;

  private Charset charset;

  /**
   * Stays null until one of the three choosing paths succeeds.
   */
  private SourceFile selected;

  /**
   * Captures the checkbox only at the moment a choice is made, so it stays false when nothing was
   * chosen.
   */
  private boolean checked;

  public FileOpenDialog(Window owner, File file, Charset charset) {
    super(owner);

    initialize(file, charset);
  }

  public SourceFile getSelected() {
    return selected;
  }

  public boolean isChecked() {
    return checked;
  }

  /**
   * Shared by both button rows. A confirm click with no selected row is ignored, so the dialog
   * stays open.
   */
  private ActionListener actionListener = event -> {
    String name = event.getActionCommand();

    if (name.equals(strings[5])) {
      SourceFile selectedValue = list.getSelectedValue();

      if (selectedValue != null) {
        selected = selectedValue;
        checked = checkBox.isSelected();
        dispose();
      }
    } else if (name.equals(strings[7])) {
      openFileChooser();
    } else if (name.equals(strings[8])) {
      dispose();
    } else if (name.equals(strings[14])) {
      createNewFile();
    }
  };

  private void createNewFile() {
    // This local flag shadows the field, which is why the field is later written through
    // this.checked.
    boolean checked = false;
    String baseName = RelativePaths.findPackageRoot(file, charset);

    File baseFile;

    if (baseName != null) {
      // When the package root ends with a separator plus strings[13], the last four characters are
      // cut off and the new-project flag starts as true. Without a root, LineHeights.getFile() is
      // the base directory.
      if (baseName.endsWith(File.separator + strings[13])) {
        baseName = baseName.substring(0, baseName.length() - 4);
        checked = true;
      }

      baseFile = new File(baseName);
    } else {
      baseFile = LineHeights.getFile();
    }

    // The default project name is the file name without its extension, e.g. "Main.java" gives
    // "Main". With extPos > 0, ".profile" keeps its full name.
    baseName = file.getName();
    int extPos = baseName.lastIndexOf('.');

    if (extPos > 0) {
      baseName = baseName.substring(0, extPos);
    }

    NewProjectDialog dialog = new NewProjectDialog(this, baseFile, false, checked, false, baseName);
    dialog.setModal(true);
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
    dialog.dispose();

    // The list is reloaded before the lookup, so the new project is in the model when
    // setSelectedValue searches it.
    reloadList();

    File file = dialog.getCreatedFile();

    // A null result means the user cancelled project creation, so this dialog stays open.
    if (file != null) {
      SourceFile srcFile = SourceFile.forFile(file);

      if (srcFile != null) {
        list.setSelectedValue(srcFile, true);
        selected = srcFile;
        this.checked = checkBox.isSelected();
        dispose();
      }
    }
  }

  /**
   * Rebuilds the model from scratch, so entries added elsewhere since the last call appear and no
   * entry is doubled.
   */
  private void reloadList() {
    listModel.clear();

    for (SourceFile sourceFile: SourceFile.getAll()) {
      listModel.addElement(sourceFile);
    }
  }

  private void initialize(File file, Charset charset) {
    // This file must be non-null: the title label below calls getAbsolutePath on it.
    this.file = file;
    this.charset = charset;
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setModal(true);
    setTitle(strings[3]);

    FormPanel upperFormPanel = new FormPanel();
    getContentPane().add(upperFormPanel);

    upperFormPanel.add(new TitleLabel(strings[12] + this.file.getAbsolutePath() + strings[0]),
        523);

    upperFormPanel.addButtons(strings[10], null, 523,
        actionListener);
    upperFormPanel.addLabel(strings[11], 523);

    listModel = new DefaultListModel<SourceFile>();
    list = new TruncatingTipList<SourceFile>(listModel, strings[2]);

    reloadList();

    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Adjusting events are skipped so the button only reacts once a selection settles.
    // confirmButton is assigned further down, which is before any user selection can happen.
    list.addListSelectionListener(event -> {
      if (event.getValueIsAdjusting()) {
        return;
      }

      if (list.getSelectedIndex() >= 0 && SourceFile.getAll().size() != 0) {
        confirmButton.setEnabled(true);
      } else {
        confirmButton.setEnabled(false);
      }
    });

    upperFormPanel.add(new ListScrollPane(list), 31);

    checkBox = new JCheckBox(strings[4], true);
    upperFormPanel.add(checkBox, 9);
    // The confirm button is found by its label among the buttons just added. It starts disabled
    // until a row is selected.
    confirmButton = upperFormPanel.addButtons(strings[9], null,
        523, actionListener).findButton(strings[6]);
    confirmButton.setEnabled(false);
  }

  private void openFileChooser() {
    final OptionsFileChooser fileChooser = new OptionsFileChooser(DialogType.OPEN, this);

    fileChooser.initFilters();

    // The chooser starts in the dialog's file, or in LineHeights.getFile() when there is none.
    if (this.file != null) {
      fileChooser.setCurrentDirectory(this.file);
    } else {
      fileChooser.setCurrentDirectory(LineHeights.getFile());
    }

    fileChooser.addActionListener(event -> {
      if (!event.getActionCommand().equals(strings[1])) {
        return;
      }

      File input = fileChooser.getSelectedFile();

      if (input == null) {
        return;
      }

      File file = FileNormalizer.normalize(input);

      // Only a file that MainFrame actually opened closes the chooser and this dialog. A failed
      // open leaves the chooser up.
      if (MainFrame.getInstance().openFile(file, fileChooser.getDialog(), true, true, true, true, false)) {
        fileChooser.setDialogVisible(false);
        reloadList();
        SourceFile srcFile = SourceFile.forFile(file);

        if (srcFile == null) {
          return;
        }

        // If the opened source already contains this dialog's file, the dialog is disposed without
        // a selection, leaving selected null.
        if (!srcFile.contains(this.file)) {
          list.setSelectedValue(srcFile, true);
          selected = srcFile;
          this.checked = checkBox.isSelected();
        }

        dispose();
      }
    });

    // The modal chooser blocks here until it is hidden by the listener or closed by the user, then
    // it is disposed either way.
    fileChooser.getDialog().setModal(true);
    fileChooser.setDialogVisible(true);
    fileChooser.getDialog().dispose();
  }

  private static final String[] strings;

  // Fills the string table from the encoded data.
  static {
    String[] table = new String[15];
    // Pre-filling keeps every slot non-null even if fewer than 15 blocks are decoded.
    java.util.Arrays.fill(table, "");

    int index = 0;

    String encoded = "";
    int blockSize = 127;
    int length = encoded.length();
    int offset = -1;

    // Blocks are read in sequence: each block's length is taken from the character that follows
    // the previous block. The first segment is decoded with key 22. When it runs out, decoding
    // switches to a second segment with key 2 and a first block size of 3, stopping when that
    // segment ends.
    outer: while (length > 0) {
      int xorQueen = 22;

      String encodedBlock = encoded.substring(++offset, offset + blockSize);
      int loop = -1;

      do {
        String decoded = decodeString(xorQueen, toXorChars(encodedBlock));

        switch (loop) {
          case 0:
            table[index++] = decoded;

            if ((offset += blockSize) >= length) {
              break outer;
            }

            blockSize = encoded.charAt(offset);
            break;
          default:
            table[index++] = decoded;

            if ((offset += blockSize) >= length) {
              encoded = "";
              length = encoded.length();
              blockSize = 3;
              offset = -1;
            } else {
              blockSize = encoded.charAt(offset);
              continue outer;
            }
        }

        xorQueen = 2;
        offset++;
        encodedBlock = encoded.substring(offset, offset + blockSize);
        loop = 0;
      } while (true);
    }

    strings = table;
  }

  /**
   * Only one-character strings get an extra XOR with '+'; longer ones pass through unchanged.
   */
  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();

    if (chars.length == 1) {
      chars[0] ^= '+';
    }

    return chars;
  }

  /**
   * Each character is XORed with the key combined with one of seven constants chosen by position
   * mod 7, so the pattern repeats every seven characters. For example, position 8 gives 8 % 7 = 1
   * and uses xorKing ^ 0x1e. Results are interned.
   */
  private static String decodeString(int xorKing, char[] chars) {
    int length = chars.length;

    char ch;
    int i = 0;

    while (length > i) {
      ch = chars[i];

      switch (i % 7) {
        case 0:
          ch ^= (char) (xorKing ^ 0x54);
          break;
        case 1:
          ch ^= (char) (xorKing ^ 0x1e);
          break;
        case 2:
          ch ^= (char) (xorKing ^ 0x4f);
          break;
        case 3:
          ch ^= (char) (xorKing ^ 0x17);
          break;
        case 4:
          ch ^= (char) (xorKing ^ 0x78);
          break;
        case 5:
          ch ^= (char) (xorKing ^ 0x22);
          break;
        default:
          ch ^= (char) (xorKing ^ 0x2b);
          break;
      }

      chars[i] = ch;
      i++;
    }

    return new String(chars).intern();
  }
}
