package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class FileChooser {
    private final static String[] strings;

    // Decodes the obfuscated string table, stored as two encoded blocks.
    static {
        String[] decoded = new String[7];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\u0006';
        int position = -1;
        int key = 83;
        boolean secondBlock = false;
        while (length > 0) {
            position++;
            decoded[count++] = xorDecode(key, toXorChars(data.substring(position, position + partLength)));
            if ((position += partLength) < length) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            length = "".length();
            partLength = '\u0002';
            position = -1;
            key = 87;
            secondBlock = true;
        }

        strings = decoded;
    }

    public static FileItem showAtComponent(List<? extends FileItem> items, boolean cancelable, Component component) {
        return showChooser(items, cancelable, component, null);
    }

    public static FileItem showAtRectangle(List<? extends FileItem> items, boolean cancelable, Rectangle bounds) {
        return showChooser(items, cancelable, null, bounds);
    }

    private static FileItem showChooser(List<? extends FileItem> items, boolean cancelable, Component component, Rectangle bounds) {
        FormPanel panel = new FormPanel();
        boolean anyReadOnly = false;
        Iterator<? extends FileItem> iterator = items.iterator();

        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            if (item.isReadOnly()) {
                anyReadOnly = true;
                break;
            }
        }

        panel.addLabel(anyReadOnly ? strings[6] : strings[1], 32769);
        DefaultListModel model = new DefaultListModel();
        TruncatingTipList list = new TruncatingTipList(model, strings[0]);
        list.setSelectionMode(0);
        list.setVisibleRowCount(Math.min(items.size(), 10));
        iterator = items.iterator();

        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            model.addElement(item);
        }

        list.setSelectedIndex(0);
        final SolsaVoDialog dialog;
        if (bounds != null) {
            dialog = SolsaVoDialog.createDialog(null, SwingHelper.findConfiguration(bounds), true);
        } else {
            dialog = SolsaVoDialog.createDialog(component, true);
        }

        final boolean[] clicked = new boolean[1];
        list.addMouseListener(new SelectionMouseListener(clicked, dialog));
        panel.add(new JScrollPane(list), 31);
        dialog.setContentPane(panel);
        String buttonText = cancelable ? strings[3] : strings[5];
        final boolean[] confirmed = new boolean[1];
        panel.addButtons(buttonText, strings[2], 515, (event) -> {
            if (strings[2].equals(event.getActionCommand())) {
                confirmed[0] = true;
            }

            dialog.setVisible(false);
        });
        panel.finishLayout();
        dialog.setTitle(strings[4]);
        dialog.pack();
        if (bounds != null) {
            dialog.setLocationRelativeTo(bounds);
        } else {
            dialog.setLocationRelativeTo(component);
        }

        dialog.setVisible(true);
        if (cancelable && !confirmed[0] && !clicked[0]) {
            return null;
        } else {
            FileItem selected = (FileItem) list.getSelectedValue();
            return selected == null ? items.get(0) : selected;
        }
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 59);
        }

        return chars;
    }

    // XORs each character with the key and a position-dependent mask.
    private static String xorDecode(int key, char[] chars) {
        int[] masks = {70, 102, 56, 109, 81, 55, 59};
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
        }

        return new String(chars).intern();
    }
}
