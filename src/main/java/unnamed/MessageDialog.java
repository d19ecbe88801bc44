package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class MessageDialog extends SolsaVoDialog {
    private static final String[] labels;

    static {
        String[] decoded = new String[3];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        while (length > 0) {
            pos++;
            String value = decode(21, toChars(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        labels = decoded;
    }
    
    public MessageDialog(Window owner, String title, String message) {
        super(owner);
        init(title, message);
    }
    
    public static void show(Component relTo, String title, String message) {
        Window w = relTo instanceof Window ? (Window) relTo : SwingUtilities.getWindowAncestor(relTo);
        MessageDialog dlg = new MessageDialog(w, title, message);
        dlg.setLocationRelativeTo(relTo);
        dlg.setVisible(true);
    }
    
    private void init(String title, String message) {
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Container c = getContentPane();
        FormPanel pnl = new FormPanel();
        c.add(pnl);
        JTextArea area = new StyledTextArea(message, labels[1]);
        area.setEditable(false);
        area.setBackground(c.getBackground());
        area.setForeground(c.getForeground());
        pnl.add(area, 583);
        pnl.addButtons(labels[0], labels[2], 515, e -> {
            dispose();
        });
        pnl.finishLayout();
        pack();
        setResizable(false);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 67;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 12;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
