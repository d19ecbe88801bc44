package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog providing a list of {@link PathEntry} instances.
 * The dialog edits these paths through the enclosing
 * {@link PathsEditor} editor.
 */
public class PathListDialog extends SolsaVoDialog implements ActionListener {
  private JList<PathEntry> list;
  private ButtonBar2      buttonBar;
  private PathEditDialog   editDialog;
  final PathsEditor        owner;
  
  private static final String[] strings;

  // Decodes the dialog's texts chunk by chunk.
  static {
    String[] decoded = new String[13];
    Arrays.fill(decoded, "");
    int count = 0;
    String encoded = "";
    int length = ""
            .length();
    char chunkLength = '\u0003';
    int pos = -1;
    outer:
    while (length > 0) {
      int key = 46;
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
            length = "".length();
            chunkLength = '\u0004';
            pos = -1;
            break;
        }
        key = 127;
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
    strings = decoded;
  }

  /**
   * Creates a list dialog, and stores the dialog's owner.
   * 
   * @param    owner     The owning {@link PathsEditor} instance.
   * @param    parent    The parent window for this dialog.
   * @see      PathsEditor
   */
  public PathListDialog (PathsEditor owner, Window parent) {
    super(parent);
    this.owner = owner;
    buildUi();
  }

  @Override
  public void actionPerformed (ActionEvent event) {
    String command = event.getActionCommand ();
    if (command.equals(strings[8])) {
        owner.closeList();
        this.dispose();
    }
    else if (command.equals(strings[9])) {
        this.showEditDialog(null, null, null);
    }
    else if (command.equals(strings[11])) {
        int current = list.getSelectedIndex ();
        if (editDialog == null)
          editDialog = new PathEditDialog(owner, this);
        editDialog.setEntry(owner.model.getElementAt(current));
        editDialog.setLocationRelativeTo(this);
        editDialog.setVisible(true);
    }
    else if (command.equals(strings[6])) {
        int current = list.getSelectedIndex ();
        if (OptionDialog.showQuestion(this, strings[10] + owner.model.getElementAt(current) + strings[0], strings[7], strings[12], strings[8]).getButton() != 0)
          return;
        owner.model.remove (current);
    }
    else if (command.equals(strings[2])) {
        Object[] array = owner.model.toArray();
        Arrays.sort(array);
        for (int t = 0; t < array.length; t++)
          owner.model.set (t, (PathEntry) array[t]);
    }
  }

  @Override
  public void dispose () {
    super.dispose ();
    owner.listDialog = null;
  }

  /**
   * 	Displays the editor dialog that is used to insert or change path 
   *  entries in the list. It is placed relative to the given component
   *  only while the list dialog itself is not visible.
   */
  public void showEditDialog (Component compy, String name, String path) {
    if (editDialog == null)
      editDialog = new PathEditDialog(owner,this);
    editDialog.setFields(name, path);
    if (compy == null || this.isVisible())
      editDialog.setLocationRelativeTo(this);
    else
      editDialog.setLocationRelativeTo(compy);
    editDialog.setVisible(true);
  }
  
  private void buildUi() {
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.addWindowListener(new WindowCloseHandler(this));
    this.setTitle (owner.title + 's');
    final FormPanel form = new FormPanel();
    this.getContentPane ().add (form);
    this.list = new DropIndicatorList<PathEntry> (owner.title + 's');
    list.setModel (owner.model);
    owner.model.setSize (owner.entries.size());
    for (int i = 0; i < owner.entries.size(); i++)
      owner.model.set (i, owner.entries.get(i));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(event -> {
        if (event.getValueIsAdjusting())
          return;
        setButtonsEnabled (list.getSelectedIndex() != -1);
      });
    ScrollPanel scrollPanel = new ScrollPanel(list, 15, 1);
    form.addSpan(scrollPanel, 542, 3);
    buttonBar = form.addButtons(strings[5], 1, this, 16913);
    form.addButtons(strings[1], strings[8], 0x203, this);
    form.finishLayout();
    this.pack();

    setButtonsEnabled(false);
  }
  
  private void setButtonsEnabled (boolean yes) {
    buttonBar.setButtonsEnabled(yes);
    buttonBar.findButton (strings[4]).setEnabled(true);
    buttonBar.findButton(strings[3]).setEnabled(true);
  }

  private static char[] toXorChars (String source) {
    char[] chars = source.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0xd;
    return chars;
  }

  private static String decryptString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 73;
          break;
        case 1:
          mask = 71;
          break;
        case 2:
          mask = 44;
          break;
        case 3:
          mask = 94;
          break;
        case 4:
          mask = 13;
          break;
        case 5:
          mask = 127;
          break;
        default:
          mask = 13;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
