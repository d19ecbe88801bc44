/*
 * Modal dialog that adds a new row to, or edits one row of, the owning FileListPanel's table.
 * showEntry must be called before each display: it stores the target item and row (null item means
 * add) and fills the fields. actionPerformed handles the resulting commands: commit builds one
 * combined name and writes it back, cancel hides, and browse commands open a file chooser shared
 * through owner.notifier. The chooser's listener copies the chosen path into whichever field the
 * directoryMode flag selected. The extension field and checkbox exist only when the owner is in
 * extensionMode, so several methods check them for null.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/** Dialog for editing an entry in a file list. */
class EditDialog extends SolsaVoDialog implements ActionListener {
  
  private JTextField nameField;
  private JTextField extensionField;
  private JCheckBox appendExtensionBox;

  final FileListPanel owner;

  /**
   * Row being edited, or null when the dialog adds a new row; set only by showEntry.
   */
  private EncodedSetting item;
  private int row;
  /**
   * True when the last browse targeted the extension field; the shared chooser's listener reads it
   * to pick the field that receives the path.
   */
  private boolean directoryMode;
  /**
   * Remembers whether the resources filter was selected during the last file browse, so it can be
   * restored after a directory browse resets the filters.
   */
  private boolean filterActive;
  
  private static final String[] strings;
      
  static {
    // Slots are pre-filled so that any index the decoder loop does not reach holds an empty string
    // rather than null.
    String[] u = new String[19];
    java.util.Arrays.fill(u, "");
    int i = 0;
    String myPackage = "";
    int k = myPackage.length();
    char f = 9;
    int g = -1;
    // Walks a packed string of segments: the first segment has length f, and every later segment
    // is preceded by one char giving its length. Each segment is decoded with key z and stored in
    // the next slot. When the first part runs out, the loop switches to a second part with key 116
    // and o = 0, and the case 0 branch ends the whole loop once that part is used up.
    outer:
    while (k > 0) {
      int z = 40;
      g++;
      String string = myPackage.substring(g, g + f);
      int o = -1;
      while (true) {
        String t = decodeStrings(z, toKeyChars(string));
        switch (o) {
          case 0:
            u[i++] = t;
            if ((g += f) < k) {
              f = myPackage.charAt(g);
              break;
            }
            break outer;
          default:
            u[i++] = t;
            if ((g += f) < k) {
              f = myPackage.charAt(g);
              continue outer;
            }
            myPackage = "";
            k = myPackage.length();
            f = 6;
            g = -1;
            break;
        }
        // second part of the encoded table uses another key
        z = 116;
        g++;
        string = myPackage.substring(g, g + f);
        o = 0;
      }
    }
    strings = u;
  }
  
  EditDialog(FileListPanel parent, Window owner) {
    super(owner, true);
    this.owner = parent;
    buildUI();
  }
  
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    String s = actionEvent.getActionCommand();
    // Commit: combines the name and, in extension mode, the extension text, plus the strings[18]
    // suffix when the checkbox is cleared, then either appends a new row or rewrites the existing
    // item and repaints just that row.
    if (s.equals(strings[2])) {
      String name = nameField.getText();
      if (owner.extensionMode) {
        name += "" + extensionField.getText();
        if (!appendExtensionBox.isSelected()) {
          name += strings[18];
        }
      }
      if (item == null) {
        owner.rowModel.addRow(
            new EncodedSetting(name, true, null));
      } else {
        EncodedSetting.setRawValue(item, name);
        owner.rowModel.fireTableRowsUpdated(row, row);
      }
      setVisible(false);
    } else if (s.equals(strings[6])) {
      setVisible(false);
    } else if (s.startsWith(strings[17])) {
      // Both browse buttons share the strings[17] prefix; only the strings[16] command browses for
      // the extension field in directory-only mode.
      boolean dirMode = s.equals(strings[16]);
      boolean setup = owner.notifier == null;
      // The chooser is created once per owner and reused, so its listener and starting directory
      // are set up only on this first use.
      if (setup) {
        owner.notifier = new ExtendedFileChooser(
            DialogType.CHOOSE, this, "", EnumSet.noneOf(
                ChooserOption2.class), null);
        owner.notifier.getDialog().setModal(true);
        owner.notifier
            .setCurrentDirectory(LineHeights.getFile());
        owner.notifier
            .addActionListener(actionEvent6 -> {
              // Ignores chooser commands other than strings[9], and does nothing when no file was
              // chosen.
              if (!actionEvent6.getActionCommand()
                  .equals(strings[9])) {
                return;
              }
              File selectedFile = owner.notifier.getSelectedFile();
              if (selectedFile == null) {
                return;
              }
              if (!directoryMode) {
                nameField.setText(selectedFile
                    .getAbsolutePath());
              } else {
                extensionField.setText(selectedFile
                    .getAbsolutePath());
              }
              owner.notifier.setDialogVisible(false);
            });
      }
      if (owner.extensionMode && dirMode) {
        owner.notifier.setDialogTitle(strings[10]);
      } else {
        owner.notifier.setDialogTitle(owner.title);
      }
      if (owner.extensionMode) {
        owner.notifier.setFileSelectionMode(
            dirMode ?
                JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
      } else {
        owner.notifier.setFileSelectionMode(
            JFileChooser.DIRECTORIES_ONLY);
      }
      boolean oldFilter = filterActive;
      // Before any filters are reset, records whether the user left the resources filter selected
      // in the previous file-mode browse.
      if (owner.extensionMode && !directoryMode && !setup) {
        filterActive = owner.notifier.getFileFilter() == 
            FileListPanel.resources;
      }
      // Filters are rebuilt only on first use or when switching between file and directory
      // browsing, so a filter the user picked survives repeated browses of the same kind.
      if (directoryMode != dirMode || setup) {
        owner.notifier.resetChoosableFileFilters();
        if (owner.extensionMode && !dirMode) {
          owner.notifier.addChoosableFileFilter(FileListPanel.resources);
          if (setup || oldFilter) {
            owner.notifier.setFileFilter(FileListPanel.resources);
          } else {
            owner.notifier.setFileFilter(owner.notifier.getAcceptAllFileFilter());
          }
        }
      }
      // Must be set before the chooser is shown, because the listener reads it to decide which
      // field gets the path.
      directoryMode = dirMode;
      owner.notifier.setDialogVisible(true);
    }
  }
  
  public void showEntry(EncodedSetting item, int row) {
    this.item = item;
    this.row = row;
    // Null item opens in add mode with blank fields; otherwise columns 0, 1 and 2 fill the name,
    // the extension and the checkbox.
    if (this.item == null) {
      setTitle(strings[15] + owner.title);
      nameField.setText("");
      if (extensionField != null) {
        extensionField.setText("");
      }
    } else {
      setTitle(strings[4] + owner.title);
      nameField.setText(
          this.item.getColumnText(0));
      if (extensionField != null) {
        String exw = this.item.getColumnText(1);
        extensionField.setText(exw);
      }
      if (appendExtensionBox != null) {
        String exws = this.item.getColumnText(2);
        appendExtensionBox.setSelected(
            !strings[1].equals(exws));
      }
    }
    pack();
  }
  
  public void updateExtensionVisibility() {
    if (appendExtensionBox == null) {
      return;
    }
    // Returns early when the visibility already matches, so the dialog is repacked only on a real
    // change.
    if (appendExtensionBox.isVisible() == owner.appendOptionShown) {
      return;
    }
    appendExtensionBox.setVisible(owner.appendOptionShown);
    pack();
  }
  
  private void buildUI() {
    setTitle(strings[3] +
        owner.title);
    
    FormPanel formPanel = new FormPanel();
    getContentPane().add(formPanel);
    // name
    String label = owner.extensionMode ? strings[13] : strings[14];
    formPanel.addLabel(label, 16896);
    nameField = new LabeledTextField(30, label);
    formPanel.add(
        nameField, 650);
    formPanel.addButton(
        strings[7], 641, this);
    if (owner.extensionMode) {
      // extension
      String string3 = strings[8];
      formPanel.addLabel(string3, 16896);
      extensionField = new LabeledTextField(30, string3);
      formPanel.add(
          extensionField, 522);
      formPanel.addButton(
          strings[7], 641, this).setActionCommand(strings[12]);
      appendExtensionBox = new JCheckBox(strings[11], true);
      formPanel.add(appendExtensionBox, 33281);
      updateExtensionVisibility();
    }
    
    // bottom button panel
    formPanel.addButtons(
        strings[0], strings[5], 515, this);
    
    formPanel.finishLayout();
  }

  @SuppressWarnings({ "cast", "fallthrough" })
  private static char[] toKeyChars(String myPackage) {
    char[] myPackage3 = myPackage.toCharArray();
    if (myPackage3.length == 1) {
      myPackage3[0] = (char)((char) myPackage3[0] ^ (char) 41);
    }
    return myPackage3;
  }

  @SuppressWarnings({ "cast", "fallthrough" })
  private static String decodeStrings(int key, char[] decoderRing) {
    char[] aString = decoderRing;
    int len = aString.length;
    for (int i = 0; i < len; i++) {
      switch (i % 7) {
      case 0:
        aString[i] = (char)
            ((int) aString[i] ^ (int) key ^ (int) 98); break;
      case 1:
        aString[i] = (char)
            ((int) aString[i] ^ (int) key ^ (int) 109); break;
      case 2:
        aString[i] = (char)
            ((int) aString[i] ^ (int) key ^ (int) 12); break;
      case 3:
        aString[i] = (char)
            ((int) aString[i] ^ (int) key ^ (int) 56); break;
      case 4:
        aString[i] = (char)
            ((int) aString[i] ^ (int) key ^ (int) 6); break;
      case 5:
        aString[i] = (char)
            ((int) aString[i] ^ (int) key ^ (int) 124); break;
      default:
        aString[i] = (char)
            ((int) aString[i] ^ (int) key ^ (int) 41); break;
      }
    }
    return new String(aString).intern();
  }
}
