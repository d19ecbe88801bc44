/*
 * Shows a dialog where the user enters a setting value, with a combo box that keeps a history of
 * entries. The first call to show builds the title label, the combo box and two buttons. Later
 * calls only put new text into the combo box, and both paths pack the dialog, center it on the
 * main frame and show it. The button listener checks the text, applies it through
 * IconSizeSetting.parse and apply, and records it in the history. Only one of the two commands
 * also hides the dialog.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solsavo.AutosizedIcon;
import solsavo.tool.SolsaVoDialog;

public class SettingsDialog3 {

    /**
     * Built lazily by show and reused afterward. show rebuilds everything unless both this field
     * and inputPanel are non-null.
     */
    private SolsaVoDialog dialog;
    /**
     * Read by the button listener through the field, so the listener always works on the combo box
     * built in the same call to show.
     */
    private HistoryComboBox inputPanel;

    private static final String[] strings;

    // Decodes the string table; each chunk is preceded by its length.
    static {
        // Prefilled so that any slot the loop does not reach holds a non-null string.
        String[] stringObfs = new String[21];
        java.util.Arrays.fill(stringObfs, "");
        int stringCount = 0;
        String data = "";
        int len = data.length();
        int winLen = 76;
        int pos = -1;
        decode:
        while (len > 0) {
            int key = 7;
            pos += 1;
            String temp = data.substring(pos, pos + winLen);
            int decodeType = -1;
            // The first chunk uses key 7 in the default branch, and later chunks of the second
            // segment use key 33 in case 0, the same walk as in the other string tables.
            while (true) {
                switch (decodeType) {
                    default: {
                        stringObfs[stringCount++] = decodeString(key, toXorChars(temp));
                        pos = pos + winLen;
                        if (pos < len) {
                            winLen = data.charAt(pos);
                            continue decode;
                        }
                        data = "";
                        len = data.length();
                        winLen = 2;
                        pos = -1;
                        break;
                    }
                    case 0: {
                        stringObfs[stringCount++] = decodeString(key, toXorChars(temp));
                        pos = pos + winLen;
                        if (pos < len) {
                            winLen = data.charAt(pos);
                            break;
                        }

                        break decode;
                    }
                }
                key = 33;
                pos += 1;
                temp = data.substring(pos, pos + winLen);
                decodeType = 0;
            }
        }
        strings = stringObfs;
    }

    public void show(String settingsDir) {
        // Rebuilds the whole dialog if either part is missing; otherwise only the text is reset to
        // the passed value.
        if (this.dialog == null || this.inputPanel == null) {
            this.dialog = SolsaVoDialog.createDialog(MainFrame.getInstance(), false);
            this.dialog.setDoublePack(true);
            this.dialog.setTitle(strings[15]);
            this.dialog.setDefaultCloseOperation(1);
            FormPanel formPanel = new FormPanel();
            this.dialog.getContentPane().add(formPanel);
            String labelSrc = strings[0];
            // The multiplication binds before the concatenation, so 2 * 8 appears in the text as
            // "16", followed later by the current AutosizedIcon.getMaxSize().
            TitleLabel label = new TitleLabel(labelSrc + strings[17] + 2 * 8 + strings[11] + AutosizedIcon.getMaxSize() + strings[18]);
            formPanel.add(label, 523);
            inputPanel = new HistoryComboBox(20, 20, true, new String[]{
                    strings[2], strings[9], strings[16], strings[14], strings[12], strings[3], strings[6], strings[13], strings[7]
            }, strings[4]);
            formPanel.add(inputPanel, 3);
            inputPanel.setText(settingsDir);
            formPanel.addButtons(strings[20], strings[19], 515, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    String command = e.getActionCommand();
                    try {
                        // Only two action commands go on, and any other returns at once. The catch
                        // rethrows a NumberFormatException unchanged through unwrap.
                        if (!command.equals(strings[5]) && !command.equals(strings[8])) {
                            return;
                        }
                    } catch (NumberFormatException re) {
                        throw unwrap(re);
                    }
                    String tempDir;
                    try {
                        tempDir = inputPanel.getText();
                        // Blank or whitespace-only text shows a warning, applies nothing and
                        // leaves the dialog open.
                        if (tempDir.trim().length() == 0) {
                            OptionDialog.showWarning(dialog, strings[1]);
                            return;
                        }
                        // If parse or apply throws a NumberFormatException, commitEntry is
                        // skipped, so the entry is not added to the history and a warning is shown
                        // in its place.
                        IconSizeSetting.apply(IconSizeSetting.parse(tempDir));
                        inputPanel.commitEntry();
                    } catch (NumberFormatException nfe) {
                        OptionDialog.showWarning(dialog, strings[10]);
                        return;
                    }
                    try {
                        // Only the strings[19] command hides the dialog; the other accepted
                        // command applies the value and keeps the dialog open.
                        if (command.equals(strings[19])) {
                            dialog.setVisible(false);
                        }
                    } catch (NumberFormatException re) {
                        throw unwrap(re);
                    }
                }
            });
            formPanel.finishLayout();
            // Sets the label width to the pixel width of labelSrc alone, without the appended
            // parts, at a height of 100. This step is skipped when the label has no font.
            Font font = label.getFont();
            if (font != null) {
                label.setSize(label.getFontMetrics(font).stringWidth(labelSrc), 100);
            }
            this.dialog.pack();
        } else {
            inputPanel.setText(settingsDir);
        }
        // Both paths pack again, so the size fits the current text before the dialog is centered
        // on the main frame.
        this.dialog.pack();
        this.dialog.setLocationRelativeTo(MainFrame.getInstance());
        this.dialog.setVisible(true);
    }

    /**
     * Returns its argument unchanged, so throw unwrap(re) rethrows the same exception.
     */
    private static NumberFormatException unwrap(NumberFormatException re) {
        return re;
    }

    /**
     * Only a one-character chunk is changed, by XOR with 44; longer chunks pass through unchanged.
     */
    private static char[] toXorChars(String key) {
        char[] s2 = key.toCharArray();
        if (s2.length == 1) {
            s2[0] = (char) (s2[0] ^ 44);
        }
        return s2;
    }

    /**
     * XORs each character in place with base combined with a mask that repeats every seven
     * positions. With base 33, position 0 uses 33 ^ 28 = 61, and positions 6, 13 and so on use the
     * default mask. Interning lets equal results share one String.
     */
    private static String decodeString(int base, char[] data) {
        int dataLen = data.length;
        int baseStatic = base;
        int btyes = 0;
        while (dataLen > btyes) {
            int onebyte = baseStatic;
            switch (btyes % 7) {
                default: {
                    onebyte = (onebyte ^ 44);
                    break;
                }
                case 0: {
                    onebyte = (onebyte ^ 28);
                    break;
                }
                case 1: {
                    onebyte = (onebyte ^ 36);
                    break;
                }
                case 2: {
                    onebyte = (onebyte ^ 121);
                    break;
                }
                case 3: {
                    onebyte ^= 94;
                    break;
                }
                case 4: {
                    onebyte = (onebyte ^ 119);
                    break;
                }
                case 5: {
                    onebyte = (onebyte ^ 96);
                    break;
                }
            }
            data[btyes] = (char) (data[btyes] ^ onebyte);
            ++btyes;
        }
        return new String(data).intern();
    }
}
