package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import solsavo.tool.SolsaVoDialog;

public final class RegexTesterDialog extends SolsaVoDialog {
    private JTextArea patternField;
    private JTextArea inputArea;
    private JTextArea outputArea;
    
    private static final String[] labels;

    static {
        String[] decoded = new String[26];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '!';
        int pos = -1;
        // The first block is decoded with one key, the second with another.
        while (length > 0) {
            pos++;
            decoded[count++] = decode(21, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        length = "".length();
        chunkLength = '\u0006';
        pos = -1;
        while (length > 0) {
            pos++;
            decoded[count++] = decode(104, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        labels = decoded;
    }
    
    public RegexTesterDialog(Window owner) {
        super(owner);
        
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        String fn = SessionInfo.getTitlePrefix(null);
        if (fn == null) {
            setTitle(labels[13]);
        } else {
            setTitle(fn + labels[1]);
        }
        
        patternField = new StyledTextArea(4, 40, labels[22]);
        inputArea = new StyledTextArea(4, 40, labels[14]);
        outputArea = new StyledTextArea(4, 40, labels[24]);
        outputArea.setEditable(false);
        String[] titles = new String[]{
            labels[8],
            labels[2],
            labels[19]
        };
        JTextArea[] areas = new JTextArea[]{patternField, inputArea, outputArea};
        
        Container c = getContentPane();
        GridBagLayout gbl = new GridBagLayout();
        c.setLayout( gbl );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5,5,5,5);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        
        JLabel introLabel = new JLabel (labels[17]);
        gbl.setConstraints(introLabel, gbc);
        c.add(introLabel);
        
        for (int i=0; i < titles.length; i++) {
            gbc.weighty = 0.0001;
            gbc.insets.bottom = 0;
            JLabel lbl = new JLabel(titles[i]);
            gbl.setConstraints(lbl, gbc);
            c.add(lbl);

            gbc.insets.bottom = 5;
            gbc.insets.top = 0;
            gbc.weighty = 1;
            JScrollPane pane = new JScrollPane(areas[i]);
            pane.setBorder (LineBorder.createBlackLineBorder());
            gbl.setConstraints(pane, gbc);
            c.add(pane);            
            gbc.insets.top = 5;
        }
        JButton defaultButton = null;
        
        String[] sa = new String[] {
            labels[4],
            labels[3],
            labels[5]
        };
        gbc.weighty = 0.0001;
        gbc.weightx = 0.0001;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;

        for ( int i=0; i < sa.length; i++ ) {
            JButton button = ( new JButton( sa[i] ) );
            if (i == sa.length-1) gbc.gridwidth = GridBagConstraints.REMAINDER;
            if (i == 0) {
                defaultButton = button;
            }
            gbl.setConstraints( button, gbc );
            c.add( button );
            button.addActionListener( e -> {
                String arg = e.getActionCommand();
                if (labels[9].equals(arg)) {
                    outputArea.setText(runMatch(true));
                } else if (labels[6].equals(arg)) {
                    outputArea.setText(runMatch(false));
                } else if (labels[11].equals(arg)) {
                    dispose();
                }
            });
        }
        getRootPane().setDefaultButton(defaultButton);
        pack();
        setLocationRelativeTo(owner);
    }
    
    private static String formatGroups(MatchResult mr) {
        StringBuilder result = new StringBuilder();
        int groups = mr.groupCount();
        if (groups == 0) {
            result.append(labels[0]);
        }
        for (int i=1; i < groups + 1; i++) {
            result.append(labels[15]);
            result.append(i);
            result.append(labels[20]);
            result.append(mr.group(i));
            result.append(labels[21]);
        }
        return result.toString();
    }

    private String runMatch(boolean force) {
        StringBuilder result = new StringBuilder();
        String expr = patternField.getText();
        Pattern p;
        try {
            p = Pattern.compile (expr);
        } catch (PatternSyntaxException ex) {
            return labels[10] + ErrorMessages.messageOf(ex);
        }
        String text = inputArea.getText();
        if (text.length() == 0) {
            result.append(labels[25]);
        } else if (force) {
            try {
                Matcher m = p.matcher(text);
                if (m.matches()) {
                    result.append(formatGroups(m.toMatchResult()));
                } else {
                    result.append(labels[18]);
                }
            } catch (StackOverflowError e) {
                result.append(labels[12]);
            }
        } else {
            try {
                Matcher m = p.matcher(text);
                int count = 0;
                while (m.find()) {
                    result.append(labels[7]).append(count + 1).append("\n");
                    result.append(formatGroups(m.toMatchResult())).append("\n");
                    count++;
                }
                if (count == 0) {
                    result.append(labels[23]);
                }
            } catch (StackOverflowError e) {
                result.append(labels[16]);
            }
        }
        return result.toString();
    }    

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x20;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 39;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 40;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
