package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Modal dialog used for editing a list entry.
 */
class PathEditDialog extends SolsaVoDialog implements ActionListener {
  private JTextField nameField;
  private JTextField pathField;

  private PathEntry entry;
  final PathsEditor owner;

  private static final String[] strings;

  // Decodes the dialog's texts chunk by chunk.
  static {
    String[] decoded = new String[21];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String encoded = "";
    int length = ""
            .length();
    char chunkLength = '\u0003';
    int pos = -1;
    outer:
    while (length > 0) {
      int key = 32;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        String value = decryptString(key, toXorChars(chunk));
        switch (phase) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < length) {
              chunkLength = encoded.charAt(pos);
              break;
            }
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < length) {
              chunkLength = encoded.charAt(pos);
              continue outer;
            }
            encoded = "";
            length = ""
                    .length();
            chunkLength = ')';
            pos = -1;
            break;
        }
        key = 98;
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
    strings = decoded;
  }

  /**
   * Constructor for a dialog child of a PathListDialog, also sets the owner.
   *
   * @param    owner     The dialog's owning {@link PathsEditor} instance.
   * @param    parent    The parent {@link Dialog} instance for this dialog.
  */
  PathEditDialog (PathsEditor owner, Dialog parent) {
    super(parent, true/*modal*/);
    this.owner = owner;
    buildUi();
  }

  /**
   * Constructor for root level dialog, also sets the owner.
   *
   * @param    owner     The dialog's owning {@link PathsEditor} instance.
   * @param    parent    The parent {@link Frame} instance for this dialog.
   */
  PathEditDialog (PathsEditor owner, Frame parent) {
    super(parent, true/*modal*/);
    this.owner = owner;
    buildUi();
  }

  /** Handles input interactions */
  @Override
  public void actionPerformed (ActionEvent event) {
    String command = event.getActionCommand();
    if (command.equals(strings[10])) {
        String nombre = nameField.getText();
        if (nombre.length() == 0) {
          OptionDialog.showWarning(this, owner.itemLabel + strings[3]);
          return;
        }

        String path = pathField.getText();
        if (path.length() == 0) {
          OptionDialog.showWarning(this, (owner.kind == SelectionKind.URL ? strings[17] : strings[2]) + strings[15]);
          return;
        }

        if (owner.kind == SelectionKind.URL) {
          URL value;
          try {
            value = new URL(path);
          }
          catch (MalformedURLException e) {
            OptionDialog.showWarning(this, strings[7] + ErrorMessages.messageOf(e));
            return;
          }
          path = value.toString();
        }

        if (owner.kind == SelectionKind.DIRECTORY) {
          File file = new File(path);
          if (file.isDirectory() == false) {
            if (file.exists())
              OptionDialog.showWarning(this, "" + path + strings[4]);
            else
              OptionDialog.showWarning(this, "" + path + strings[20]);
            return;
          }
        }

        for (int i = 0; i < owner.model.getSize(); i++) {
          PathEntry entryRef = owner.model.get(i);
          if (entryRef == entry)
            continue;
          if (entryRef.getName().equals(nombre)) {
            OptionDialog.showWarning(this, strings[18] + nombre + strings[6]);
            return;
          }
        }

        // URL paths are stored with a numeric prefix, stripped again in setEntry
        if (owner.kind == SelectionKind.URL)
          path = 2 + path;

        if (entry == null) {
          PathEntry varEntry = new PathEntry(nombre, path);
          owner.model.addElement(varEntry);
        }
        else {
          PathEntry.setName(entry, nombre);
          PathEntry.setPath(entry, path);
          int index = owner.model.indexOf(entry);
          if (index >= 0) {
            owner.model.set(index, entry);
          }
        }

        setVisible(false);
    }
    else if (command.equals(strings[5])) {
        setVisible(false);
    }
    else if (command.equals(strings[13])) {
        File file = owner.fileChooser.chooseFile(this, owner.chooserTitle, owner.kind);
        if (file != null)
          setPathFromFile(file);
    }
  }

  /** 
   *  Sets the value of the text fields and the title of this dialog
   *  from the given path entry.
   *  
   *  @param    newEntry    Path values to be anchored to the text fields and the dialog.
   */
  public void setEntry (PathEntry newEntry) {
      setTitle(strings[11] + owner.title);
      entry = newEntry;
      nameField.setText(newEntry == null ? "" : newEntry.getName());
      String value = "";
      if (newEntry != null) {
        value = PathEntry.getPath(newEntry);
      }
      pathField.setText(value);
      pack();
  }

  /**
   * Assigns the specified texts as content of the respective 
   * text fields, used for editing before actually creating a
   * path entry.
   * 
   * @param path   String to be assigned to the path text field.
   * @param name   String to be assigned to the name text field.
   */
  public void setFields (String name, String path) {
      setTitle (strings[12] + owner.title);
      entry = null;
      nameField.setText(name);
      pathField.setText(path);
      pack();
  }

  /** 
   *  Assigns the URL-formatted String of the given File to the 
   *  path text field.
   */
  private void setPathFromFile (File file) {
    if (owner.kind != SelectionKind.URL) {
      pathField.setText(file.getAbsolutePath());
      return;
    }
    URL url;
    try {
      url = file.toURI().toURL();
    }
    catch (MalformedURLException|IllegalArgumentException je) {
      OptionDialog.showWarning(this, strings[19] + ErrorMessages.messageOf(je));
      return;
    }
    pathField.setText(url.toString());
  }

  /** 
   *  Creates and lays out the GUI components for this dialog.
   */
  private void buildUi() {
      // build form
      final FormPanel form = new FormPanel();
      this.getContentPane().add(form);

      // add name label and field
      String nameLabel = owner.itemLabel + strings[9];
      form.addLabel(nameLabel, 34305);
      nameField = new LabeledTextField(30, nameLabel);
      form.add(nameField, 3);

      // add path label and fields
      String value = owner.kind == SelectionKind.URL ? strings[0] : strings[14];
      final String finalValue = value;
      form.addLabel(finalValue, 34305);
      pathField = new HintTextField(finalValue);
      form.add(pathField, 290);

      // add button panel
      form.addButton(strings[16], 0x0081, this);
      form.addSpacing(97);
      form.addButtons(strings[1], strings[8], 0x0203, this);
      form.finishLayout();
  }

  private static char[] toXorChars (String source) {
    char[] chars = source.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x55;
    return chars;
  }

  private static String decryptString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 83;
          break;
        case 1:
          mask = 77;
          break;
        case 2:
          mask = 21;
          break;
        case 3:
          mask = 10;
          break;
        case 4:
          mask = 38;
          break;
        case 5:
          mask = 79;
          break;
        default:
          mask = 85;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
