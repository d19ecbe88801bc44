package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import solsavo.tool.SolsaVoDialog;

public class FormatSettingsDialog extends SolsaVoDialog implements ActionListener {
    private JComboBox<ChoiceItem> primaryCombo;
    private JLabel secondaryLabel;
    private JLabel primaryLabel;
    private JComboBox<String> formatCombo;

    final DebuggerPanel debuggerPanel;
    private static final String[] strings;

    public FormatSettingsDialog(final DebuggerPanel panel, final Window window) {
        super(window);
        this.primaryLabel = new JLabel();
        this.secondaryLabel = new JLabel();
        this.debuggerPanel = panel;
        final String[] strings = FormatSettingsDialog.strings;
        this.setTitle(strings[3]);
        final FormPanel contentPane = new FormPanel();
        contentPane.addLabel(strings[12], 34305);
        final FixedSizeComboBox<ChoiceItem> fixedSizeComboBox = new FixedSizeComboBox<ChoiceItem>(strings[10]);
        fixedSizeComboBox.setEditable(true);
        fixedSizeComboBox.setRenderer(new ItemListCellRenderer());
        fixedSizeComboBox.addItem(new ChoiceItem(DebuggerPanel.pluginNames, strings[8]));
        fixedSizeComboBox.addItem(new ChoiceItem("", strings[2]));
        fixedSizeComboBox.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                final Object itemOrFail = SwingHelper.getSelectedItemOrFail((JComboBox<Object>) event.getSource());
                final String parsePathText = panel.parsePaths(itemOrFail.toString(), false);
                FormatSettingsDialog.this.primaryLabel.setText(parsePathText);
            }
        });
        contentPane.add(fixedSizeComboBox, 33795);
        this.primaryLabel.setText(DebuggerPanel.joinWords(panel.sourcePaths));
        contentPane.add(this.primaryLabel, 33795);
        contentPane.addLabel(strings[4], 34305);
        (this.primaryCombo = new FixedSizeComboBox<ChoiceItem>(strings[5])).setEnabled(panel.session == null);
        this.primaryCombo.setEditable(true);
        this.primaryCombo.setRenderer(new ItemListCellRenderer());
        this.primaryCombo.addItem(new ChoiceItem(DebuggerPanel.pluginNames, strings[0]));
        this.primaryCombo.addItem(new ChoiceItem("", strings[9]));
        this.primaryCombo.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                final Object itemOrFail = SwingHelper.getSelectedItemOrFail((JComboBox<Object>) event.getSource());
                final String parsePathText = panel.parsePaths(itemOrFail.toString(), true);
                FormatSettingsDialog.this.secondaryLabel.setText(parsePathText);
            }
        });
        contentPane.add(this.primaryCombo, 33795);
        this.secondaryLabel.setText(DebuggerPanel.joinWords(panel.classPaths));
        contentPane.add(this.secondaryLabel, 0x8003 | (Platform.isWindows() ? 0 : 1024));
        if (Platform.isWindows()) {
            this.formatCombo = new FixedSizeComboBox<String>(strings[6]);
            final OutputFormat[] values = OutputFormat.values();
            for (int length = values.length, i = 0; i < length; ++i) {
                this.formatCombo.addItem(values[i].getLabel());
            }
            this.formatCombo.setSelectedItem(panel.mode.getLabel());
            contentPane.addLabel(strings[1], 33792);
            contentPane.add(this.formatCombo, 33931);
            this.formatCombo.addItemListener(event -> {
                if (event.getStateChange() != ItemEvent.SELECTED) {
                    return;
                } else {
                    final String selectedString = SwingHelper.getSelectedString(FormatSettingsDialog.this.formatCombo);
                    FormatSettingsDialog.this.debuggerPanel.mode = EnumHelper.findById(OutputFormat.class, selectedString, OutputFormat.DEFAULT);
                }
            });
        }
        contentPane.add(SwingHelper.createEmptyPanel(), 31);
        this.setContentPane(contentPane);
        contentPane.addButtons(strings[7], strings[11], 515, this);
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        super.setVisible(false);
    }

    public void setSessionActive(final boolean enabled) {
        this.primaryCombo.setEnabled(!enabled);
    }

    static JComboBox getFormatCombo(final FormatSettingsDialog formatSettingsDialog) {
        return formatSettingsDialog.formatCombo;
    }

    // Decodes the dialog's string table from its packed form.
    static {
        final String[] decoded = new String[13];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        outer: while (packedLength > 0) {
            int key = 43;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                final String value = decodeString(key, splitChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                key = 94;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    private static char[] splitChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= 'm'; /* U+006d */
        }
        return charArray;
    }

    // XORs each char with the key and a position-dependent mask.
    private static String decodeString(final int key, final char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
