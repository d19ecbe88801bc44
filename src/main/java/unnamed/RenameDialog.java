/*
 * A dialog for renaming a source file within its directory. showFor picks the active window as
 * owner and shows it. On confirm, the typed name is checked against a pattern, the source is
 * renamed to that name plus SourceFile.getExtension(), and the old file is deleted if the source
 * now points elsewhere. Cancel just disposes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public final class RenameDialog extends SolsaVoDialog {
  private JTextField nameField;

  private SourceFile sourceFile;

  /**
   * Private, so showFor is the only way to build it. buildUi packs the dialog before it is placed.
   */
  private RenameDialog(Window owner, SourceFile file) {
    super(owner, true);
    this.sourceFile = file;
    buildUi();
  }

  public static void showFor(Component component, SourceFile file) {
    Window window = SwingHelper.getActiveWindow(component);
    RenameDialog dialog;

    // JFrame and JDialog owners are passed through; any other window, null included, yields an
    // ownerless dialog.
    if (window instanceof JFrame) {
      dialog = new RenameDialog(window, file);
    } else if (window instanceof JDialog) {
      dialog = new RenameDialog(window, file);
    } else {
      dialog = new RenameDialog(null, file);
    }

    dialog.setLocationRelativeTo(component);
    dialog.setVisible(true);
  }

  private void handleAction(ActionEvent event) {
    String command = event.getActionCommand();

    if (command.equals(strings[6])) {
      String name = nameField.getText();

      // The pattern check runs only when strings[8] is non-empty. String.matches requires the
      // whole name to match, not just a part of it.
      if (!strings[8].isEmpty() && !name.matches(strings[8])) {
        OptionDialog.showWarning(this, strings[10]);
        return;
      }

      File oldFile = sourceFile.getFile();
      File parentFile = oldFile.getParentFile();

      // A path with no directory part, such as a bare relative "a.txt", has no parent, so the
      // renamed file cannot be placed beside it.
      if (parentFile == null) {
        OptionDialog.showWarning(this, strings[2]);
        return;
      }

      // The extension is appended here, so the user types only the base name, e.g. "Notes" becomes
      // "Notes" plus the extension. A false result keeps the dialog open.
      if (sourceFile.renameTo(new File(parentFile, name + SourceFile.getExtension()), this)) {
        // Deletion happens only when the source now refers to a different file. If it fails, a
        // message shows the old path; if it succeeds, DragEventDispatcher is notified of the old
        // file.
        if (!oldFile.equals(sourceFile.getFile())) {
          if (!oldFile.delete()) {
            OptionDialog.showMessage(this, strings[3] + oldFile.getAbsolutePath() + strings[12]);
          } else {
            DragEventDispatcher.notifyDragOver(oldFile);
          }
        }

        dispose();
      }
    } else if (command.equals(strings[9])) {
      dispose();
    }
  }

  private void buildUi() {
    setTitle(strings[4]);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    FormPanel formPanel = new FormPanel();
    getContentPane().add(formPanel);
    formPanel.addLabel(strings[7] + sourceFile.getName()
        + strings[1], 34305);
    nameField = new LabeledTextField(strings[0]);
    formPanel.add(nameField, 3);
    // Both buttons go to handleAction, which tells them apart by their action commands.
    formPanel.addButtons(strings[5], strings[11], 515, event -> handleAction(event));
    formPanel.finishLayout();
    pack();
  }

  private static final String[] strings;

  // Fills the string table from the encoded data.
  static {
    // The same block scheme as in the other dialogs, with 13 slots: key 123 for the first segment,
    // then key 45 with an initial block size of 2 for the second.
    String[] table = new String[13];
    java.util.Arrays.fill(table, "");

    int index = 0;

    String encoded = "";
    int blockSize = 16;
    int length = encoded.length();
    int offset = -1;

    outer: while (length > 0) {
      int xorQueen = 123;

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
              blockSize = 2;
              offset = -1;
            } else {
              blockSize = encoded.charAt(offset);
              continue outer;
            }
        }

        xorQueen = 45;
        offset++;
        encodedBlock = encoded.substring(offset, offset + blockSize);
        loop = 0;
      } while (true);
    }

    strings = table;
  }

  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();

    // Only one-character strings get an extra XOR with 14.
    if (chars.length == 1) {
      chars[0] ^= 14;
    }

    return chars;
  }

  /**
   * Uses the same seven-position XOR cycle with this class's constants. For example, position 7
   * wraps to case 0 and uses xorKing ^ 0x52.
   */
  private static String decodeString(int xorKing, char[] chars) {
    int length = chars.length;

    char ch;
    int i = 0;

    while (length > i) {
      ch = chars[i];

      switch (i % 7) {
        case 0:
          ch ^= (char) (xorKing ^ 0x52);
          break;
        case 1:
          ch ^= (char) (xorKing ^ 0xe);
          break;
        case 2:
          ch ^= (char) (xorKing ^ 0x2c);
          break;
        case 3:
          ch ^= (char) (xorKing ^ 0x1f);
          break;
        case 4:
          ch ^= (char) (xorKing ^ 0x7);
          break;
        case 5:
          ch ^= (char) (xorKing ^ 0x2e);
          break;
        default:
          ch ^= (char) (xorKing ^ 0xe);
          break;
      }

      chars[i] = ch;
      i++;
    }

    return new String(chars).intern();
  }
}
