/*
 * A modal prompt that asks for a non-negative integer and returns it, or -1 when the user cancels
 * or closes the window. prompt() creates a dialog owned by the active window around the anchor,
 * shows it, and reads value once the modal show returns. handleAction checks the typed text and
 * shows a warning while keeping the dialog open when the text is rejected.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public final class IntegerInputDialog extends SolsaVoDialog {
    private JTextField valueField;
    /**
     * -1 is the "no value" result; closing with the window's close box disposes the dialog without
     * touching this field, so prompt then returns -1.
     */
    private int value = -1;

    private static final String[] strings;

    private IntegerInputDialog(Window owner) {
        super(owner, true);
        buildUi();
    }

    /**
     * setVisible(true) blocks because the dialog is modal, so value is read only after
     * handleAction has disposed the dialog or the window was closed.
     */
    public static int prompt(Component anchor) {
        Window owner = SwingHelper.getActiveWindow(anchor);
        // Both instanceof branches build the dialog the same way; any other owner, including null,
        // gives a dialog with no owner.
        IntegerInputDialog dialog = (owner instanceof JFrame) ? new IntegerInputDialog(owner) : ((owner instanceof JDialog) ? new IntegerInputDialog(owner) : new IntegerInputDialog(null));
        dialog.setLocationRelativeTo(anchor);
        dialog.setVisible(true);
        return dialog.value;
    }

    /**
     * On the confirm command, "42" sets value to 42 and disposes, so prompt returns 42. Text that
     * does not parse throws before value is assigned, so value keeps its earlier content, and the
     * warning quotes the raw text. "-5" parses but is reset to -1 with a warning. In both failure
     * cases the dialog stays open. The cancel command sets -1 and disposes.
     */
    private void handleAction(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(strings[2])) {
            String text = valueField.getText();
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException ex) {
                OptionDialog.showWarning(this, strings[8] + text + strings[4]);
                return;
            }
            if (value < 0) {
                value = -1;
                OptionDialog.showWarning(this, strings[0]);
                return;
            }
            dispose();
        } else if (command.equals(strings[3])) {
            value = -1;
            dispose();
        }
    }

    private void buildUi() {
        setTitle(strings[1]);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        FormPanel form = new FormPanel();
        getContentPane().add(form);
        String n = strings[5];
        form.addLabel(n, 34305);
        valueField = new LabeledTextField(n);
        form.add(valueField, 3);
        form.addSpacing(97);
        form.addButtons(strings[6], strings[7], 515, (e) -> {
            handleAction(e);
        });
        form.finishLayout();
        pack();
        // Requested after pack() so the field holds focus when the dialog appears.
        valueField.requestFocusInWindow();
    }

    /**
     * Only a one-character string is XORed with 0x78; longer strings come back unchanged as char
     * arrays.
     */
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    // Decodes one entry of the string table.
    private static String decipher(int key, char[] chars) {
        // Each char is XORed with key ^ mask, where mask cycles through seven fixed values by
        // index mod 7; the array is changed in place.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 97;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // Builds the string table from two encoded segments.
    static {
        // Nine slots are pre-filled with empty strings so unparsed slots are never null.
        String[] temp = new String[9];
        java.util.Arrays.fill(temp, "");
        int temp_index = 0;
        String temp_s = "";
        int temp_len = temp_s.length();
        char c = 33;
        int temp_pos = -1;
        main_parse_loop:
        while (temp_len > 0) {
            int key = 69;
            temp_pos++;
            // Entry lengths come first from c's starting value, then from the char after each
            // entry.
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
                        // This switches the parser to the second segment: the source, the length,
                        // the next entry length and the position are reset, and the key becomes
                        // 55.
                        temp_s = "";
                        temp_len = temp_s.length();
                        c = 2;
                        temp_pos = -1;
                        break;
                }
                key = 55;
                temp_pos++;
                q_temp = temp_s.substring(temp_pos, temp_pos + c);
                segment = 0;
            }
        }
        strings = temp;
    }
}
