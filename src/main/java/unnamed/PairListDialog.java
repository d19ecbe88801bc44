package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

/**
 * Implements a two column dialog box that has as many rows as needed.
 *
 */
public class PairListDialog extends SolsaVoDialog {
    private static final String[] labels;

    static {
        String[] decoded = new String[2];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        while (length > 0) {
            pos++;
            String value = decode(121, toChars(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        labels = decoded;
    }

    public PairListDialog(Window parent, List<String> data, String title) {
        super(parent);
        addWindowListener(new DisposeOnCloseListener(this));
        setTitle(title);
        boolean first = true;

        // Build a list of labels and strings.
        FormPanel listPanel = new FormPanel();
        for (int i = 0; i < data.size() - 1; i += 2) {
            listPanel.addLabel(data.get(i), (first ? 512 : 0) | 0x8000);
            listPanel.addLabel(data.get(i + 1), (first ? 512 : 0) | 1 | 0x8000 | 0x80);
            first = false;
        }

        // Build the 2 column panel that will hold the listPanel.
        FormPanel pnl = new FormPanel();
        JScrollPane scroller = new JScrollPane(listPanel);
        pnl.add(scroller, 543);

        // Add the panel and a button that closes the dialog.
        getContentPane().add(pnl);
        ActionListener onButtonPress = a -> {
            if (a.getActionCommand().equals(labels[0])) {
                dispose();
            }
        };
        pnl.addButtons(labels[1], labels[0], 515, onButtonPress);

        // Build this dialog.
        listPanel.finishLayout();
        pack();
        Dimension screen = getToolkit().getScreenSize();
        Dimension size = getSize();

        if (size.width > screen.width / 2) {
            size.width = screen.width / 2;
            setSize(size);
        }

        setLocationRelativeTo(parent);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x61;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 59;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
