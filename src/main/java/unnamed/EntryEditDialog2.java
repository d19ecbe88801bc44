/*
 * A modal dialog that collects a key, a value and a note, either for a new ResourceEntry or to
 * edit an existing one. The constructor lays out three labeled text fields and a pair of buttons
 * on a FormPanel. A shared listener sets the confirmed flag and hides the dialog. edit() clears
 * that flag, fills the fields, and shows the dialog, which blocks because the dialog is modal. It
 * then builds an entry from the fields only when the confirm command fired. Every label, title and
 * action command comes from the string table that the static block fills.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class EntryEditDialog2 extends SolsaVoDialog {
    private Window owner;
    private JTextField keyField;
    private JTextField valueField;
    private JTextField noteField;
    /**
     * Set to true only by the confirm command and cleared at the start of each edit call, so
     * cancelling or closing the window leaves it false.
     */
    private boolean confirmed;

    private static final String[] strings;

    public EntryEditDialog2(Window owner) {
        // Passing true makes the dialog modal, which is what lets edit() read the fields right
        // after setVisible(true) returns.
        super(owner, true);
        this.owner = owner;
        FormPanel fp = new FormPanel();
        getContentPane().add(fp);
        String n = strings[2];
        fp.addLabel(n, 16896);
        this.keyField = new LabeledTextField(30, strings[8]);
        fp.add(this.keyField, 523);
        n = strings[1];
        fp.addLabel(n, 16896);
        this.valueField = new LabeledTextField(30, strings[5]);
        fp.add(this.valueField, 523);
        n = strings[11];
        fp.addLabel(n, 16896);
        this.noteField = new LabeledTextField(30, strings[6]);
        fp.add(this.noteField, 523);
        // Hiding instead of disposing keeps the fields for the next edit call; any command other
        // than the two compared here is ignored.
        ActionListener l = (e) -> {
            String acmd = e.getActionCommand();
            if (acmd.equals(strings[3])) {
                this.confirmed = true;
                this.setVisible(false);
            } else if (acmd.equals(strings[4])) {
                this.setVisible(false);
            }
        };
        fp.addButtons(strings[0], strings[9], 515, l);
        fp.finishLayout();
    }

    /**
     * Returns null when the dialog closes without confirmation, otherwise a new entry; src itself
     * is not modified.
     */
    public ResourceEntry edit(ResourceEntry src) {
        this.confirmed = false;
        this.fillFields(src);
        this.setLocationRelativeTo(this.owner);
        this.setVisible(true);
        if (!this.confirmed) {
            return null;
        } else {
            String key = this.keyField.getText();
            String value = this.valueField.getText();
            String note = this.noteField.getText();
            // The last argument is true for a new entry (src null) and copies src's folder state
            // otherwise, so editing a non-folder entry yields false.
            ResourceEntry entry = new ResourceEntry(key, value, note, src == null || src.isFolder());
            return entry;
        }
    }

    /**
     * A null entry means create mode: the key field is enabled and all fields are cleared. A
     * non-null entry disables the key field so its path cannot change, and loads path, name and
     * label; pack() then resizes the dialog for the new title and text.
     */
    public void fillFields(ResourceEntry resentr) {
        if (resentr == null) {
            this.setTitle(strings[7]);
        } else {
            this.setTitle(strings[10]);
        }

        this.keyField.setEnabled(resentr == null);
        this.keyField.setText(resentr == null ? "" : resentr.getPath());
        this.valueField.setText(resentr == null ? "" : resentr.getName());
        this.noteField.setText(resentr == null ? "" : resentr.getLabel());
        this.pack();
    }

    /**
     * Only a one-character string is XORed with 0x6f; longer strings come back as their plain char
     * arrays.
     */
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6f;
        }
        return chars;
    }

    // Decodes one entry of the string table.
    private static String decipher(int key, char[] chars) {
        // Each char is XORed with key ^ mask, where mask cycles through seven fixed values by
        // index mod 7; the array passed in is overwritten in place.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 102;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 114;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // Builds the string table from two encoded segments.
    static {
        // Pre-filling the twelve slots with empty strings means any slot the parser does not reach
        // still holds a non-null value.
        String[] temp = new String[12];
        java.util.Arrays.fill(temp, "");
        int temp_index = 0;
        String temp_s = "";
        int temp_len = temp_s.length();
        char c = 9;
        int temp_pos = -1;
        main_parse_loop:
        while (temp_len > 0) {
            int key = 0x6a;
            temp_pos++;
            // The first entry's length comes from c's starting value; each later length is the
            // char read right after the previous entry.
            String q_temp = temp_s.substring(temp_pos, temp_pos + c);
            int segment = -1;
            while (true) {
                char[] query = toMaskedChars(q_temp);
                String next = decipher(key, query);
                switch (segment) {
                    case 0:
                        temp[temp_index++] = next;
                        if ((temp_pos += c) < temp_len) {
                            c = temp_s.charAt(temp_pos);
                            break;
                        }
                        break main_parse_loop;
                    default:
                        temp[temp_index++] = next;
                        if ((temp_pos += c) < temp_len) {
                            c = temp_s.charAt(temp_pos);
                            continue main_parse_loop;
                        }
                        // At the end of the first segment the source, its length, the next entry
                        // length and the position are reset, and the key switches to 45 below
                        // before the second segment is parsed.
                        temp_s = "";
                        temp_len = temp_s.length();
                        c = 11;
                        temp_pos = -1;
                        break;
                }
                key = 45;
                temp_pos++;
                q_temp = temp_s.substring(temp_pos, temp_pos + c);
                segment = 0;
            }
        }
        strings = temp;
    }
}
