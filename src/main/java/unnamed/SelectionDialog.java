/*
 * Shows a pick list in a dialog and, once the dialog is hidden, returns the entry the user
 * confirmed, or null. Each input item becomes two list entries, one with the given extension and
 * one with a second fixed suffix. The caller therefore gets the full entry text back rather than
 * the bare item. The labels, title, button texts and suffix come from a table that the static
 * block builds once with a chunked XOR decode.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class SelectionDialog {

    private static final String[] strings;

    static {
        String[] values = new String[9];
        java.util.Arrays.fill(values, "");
        int index = 0;
        String id = "";
        int length = "".length();

        int $len$ = 2;
        int $cur$ = -1;

        // Chunks alternate between key 117 and key 8. Each chunk's length is read from the
        // character that follows the previous chunk.
        outer:
        while (length > 0) {
            int key = 117;
            $cur$++;
            String t = id.substring($cur$, $cur$ + $len$);

            int $i$ = -1;

            while (true) {
                String r = decodeString(key, toXorChars(t));

                switch ($i$) {
                    case 0:
                        values[index++] = r;

                        if (($cur$ += $len$) < length) {
                            $len$ = id.charAt($cur$);
                            break;
                        }

                        break outer;
                    default:
                        values[index++] = r;

                        if (($cur$ += $len$) < length) {
                            $len$ = id.charAt($cur$);
                            continue outer;
                        }

                        id = "";
                        length = "".length();
                        $len$ = 2;
                        $cur$ = -1;

                        break;
                }

                key = 8;
                $cur$++;
                t = id.substring($cur$, $cur$ + $len$);

                $i$ = 0;
            }
        }
        strings = values;
    }

    public static String chooseItem(List<String> items, String ext, Component parent) {
        final FormPanel panel = new FormPanel();
        panel.addLabel(strings[5] + ext + strings[8], 33281);
        panel.addLabel(strings[1], 33281);

        DefaultListModel listModel = new DefaultListModel();
        final JList list = new LabeledList(listModel, strings[4]);
        // Mode 0 is single selection, so getSelectedValue returns at most one entry.
        list.setSelectionMode(0);

        // Two rows per item, capped at 10: 3 items show 6 rows, while 7 items would need 14 and
        // show 10.
        int visibleRowCount = items.size() * 2;
        if (visibleRowCount > 10) {
            visibleRowCount = 10;
        }
        list.setVisibleRowCount(visibleRowCount);

        for (String item : items) {
            listModel.addElement(item + "" + ext);
            listModel.addElement(item + strings[3]);
        }
        // Preselects the first entry. With no items the model is empty and nothing is selected, so
        // the method returns null even on confirm.
        list.setSelectedIndex(0);

        final JDialog dlg = SolsaVoDialog.createDialog(parent, true);

        list.addMouseListener(new DialogMouseListener(dlg));
        panel.add(new JScrollPane(list), 31);

        dlg.setContentPane(panel);

        // This allows the button event handler to manipulate it.
        final boolean[] confirmation = new boolean[1];

        // Only the button whose action command equals strings[0] confirms, but every button hides
        // the dialog.
        panel.addButtons(strings[6], strings[7],
                515, act -> {
                    if (act.getActionCommand().equals(strings[0])) {
                        confirmation[0] = true;
                    }

                    dlg.setVisible(false);
                });

        panel.finishLayout();

        dlg.setTitle(strings[2]);
        dlg.pack();
        dlg.setLocationRelativeTo(parent);

        // The result is read right after this call, so it depends on the call not returning until
        // the dialog is hidden.
        dlg.setVisible(true);

        if (!confirmation[0]) {
            return null;
        }

        // Returns the decorated entry, such as the item plus ext, not the original item.
        return (String) list.getSelectedValue();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 100);
        }

        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int len = chars.length;

        int k = key;
        for (int idx = 0; len > idx; idx++) {
            int next;
            switch (idx % 7) {
                case 0:
                    next = 88;
                    break;
                case 1:
                    next = 27;
                    break;
                case 2:
                    next = 81;
                    break;
                case 3:
                    next = 19;
                    break;
                case 4:
                    next = 114;
                    break;
                case 5:
                    next = 52;
                    break;
                default:
                    next = 100;
            }

            // With key 117, index 0 masks with 117^88 = 45; with key 8 it masks with 80.
            chars[idx] = (char) (chars[idx] ^ (k ^ next));
        }

        return new String(chars).intern();
    }
}
