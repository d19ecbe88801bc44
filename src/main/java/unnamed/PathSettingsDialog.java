/*
 * A dialog for choosing a folder path and, within that folder, a file name, a type and a scope,
 * plus a numeric limit; on confirmation the choices are stored in static Settings fields. The path
 * combo is seeded from the recent-file list. Whenever its selection changes, or the folder chooser
 * picks a folder, updateCombos refills the three dependent combos for that folder. A one-entry
 * cache avoids listing the same folder twice in a row. actionPerformed handles the browse, confirm
 * and cancel commands, and reload() restores earlier choices through loadSettings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class PathSettingsDialog extends SolsaVoDialog implements ActionListener {
    private HistoryComboBox pathCombo;
    private ExtendedFileChooser fileChooser;
    private JComboBox<String> fileCombo;
    private JComboBox<NamedFile> typeCombo;
    private JComboBox<NamedFile> scopeCombo;
    private JTextField limitField;
    /**
     * The last resolved path the combos were filled for; updateCombos returns early when the path
     * is unchanged.
     */
    private String lastDir;
    /**
     * Together with cachedFile this forms a one-entry cache of the names listed for a single
     * folder.
     */
    private List<String> cachedNames;
    private File cachedFile;

    private static final String[] strings;

    public PathSettingsDialog() {
        super(MainFrame.getFrame());
        setTitle(strings[10]);

        FormPanel fp = new FormPanel();
        getContentPane().add(fp);
        String n = strings[16];
        fp.addLabel(n, 1563);
        JPanel p1 = new JPanel(false);
        p1.setLayout(new BorderLayout());
        fp.add(p1, 27);
        // The recent-file list is loaded lazily here because its size is read right below.
        if (Settings.recentFiles == null) {
            Settings.loadRecentFiles();
        }
        // Slot 0 holds a fixed entry from the string table, so three recent files give a four-item
        // array.
        String[] items = new String[Settings.recentFiles.size() + 1];
        items[0] = strings[11];
        for (int index = 0; index < Settings.recentFiles.size(); index++) {
            items[index + 1] = WeightedFile.getFile(Settings.recentFiles.get(index)).getAbsolutePath();
        }

        this.pathCombo = new HistoryComboBox(Integer.MAX_VALUE, 10, false, items, strings[19]);
        this.pathCombo.addItemListener((e) -> {
            // A selection change also fires a DESELECTED event for the previous item; only
            // SELECTED events are handled, so the combos are updated once per change.
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }

            this.updateCombos();
        });
        // An empty constraint string is passed as null, which BorderLayout places in the center.
        p1.add(new ComboBoxPanel(this.pathCombo), strings[2].isEmpty() ? null : strings[2]);
        JButton button = new JButton(strings[25]);
        button.addActionListener(this);
        p1.add(button, strings[14].isEmpty() ? null : strings[14]);
        FormPanel fp2 = new FormPanel();
        fp.add(fp2, 35);
        fp2.addLabel(strings[12], 16640);
        this.fileCombo = new FixedSizeComboBox<>(strings[0]);
        this.fileCombo.addItem(strings[11]);
        fp2.add(this.fileCombo, 11);
        fp2.addLabel(strings[3], 16640);
        this.typeCombo = new FixedSizeComboBox<>(strings[9]);
        // A blank NamedFile is the first item, matching what fillComboBox puts at index 0.
        this.typeCombo.addItem(new NamedFile(""));
        fp2.add(this.typeCombo, 11);
        fp2.addLabel(strings[22], 16640);
        this.scopeCombo = new FixedSizeComboBox<>(strings[4]);
        this.scopeCombo.addItem(new NamedFile(""));
        fp2.add(this.scopeCombo, 11);
        JPanel p2 = new JPanel(false);
        p2.setLayout(new BorderLayout());
        String limitLabel = strings[18];
        JLabel label = new JLabel(limitLabel + " ");
        p2.add(label, strings[17].isEmpty() ? null : strings[17]);
        this.limitField = new LabeledTextField(limitLabel);
        p2.add(this.limitField, strings[5].isEmpty() ? null : strings[5]);
        fp.add(p2, 35);
        fp.addSpacing(97);
        fp.addButtons(strings[8], strings[23], 515, this);
        fp.finishLayout();
        this.pack();
    }

    /**
     * The combo's items are rebuilt as a blank entry followed by names, and a null list gives only
     * the blank entry. The previous selection is restored when an equal item is still present. For
     * example, with X selected, new names [A, X] keep X, while [A] falls back to index 0.
     */
    public static void fillComboBox(JComboBox<NamedFile> c, List<NamedFile> names) {
        NamedFile selected = SwingHelper.getSelectedValue(c);
        List<NamedFile> v = new ArrayList<>();
        v.add(new NamedFile(""));
        if (names != null) {
            v.addAll(names);
        }

        c.removeAllItems();
        for (NamedFile name : v) {
            c.addItem(name);
        }

        if (selected != null && v.contains(selected)) {
            c.setSelectedItem(selected);
            return;
        }
        c.setSelectedIndex(0);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(strings[13])) {
            // The chooser is created once and reused, so its action listener is registered only at
            // creation and is never added twice.
            if (this.fileChooser == null) {
                this.fileChooser = new ExtendedFileChooser(DialogType.CHOOSE, this, strings[21], EnumSet.noneOf(ChooserOption2.class), null);
                this.fileChooser.setDialogTitle(strings[20]);
                this.fileChooser.getDialog().setModal(true);
                this.fileChooser.setCurrentDirectory(LineHeights.getFile());
                this.fileChooser.setFileSelectionMode(1);
                this.fileChooser.addActionListener((ex) -> {
                    if (ex.getActionCommand().equals(strings[6])) {
                        File file = this.fileChooser.getSelectedFile();
                        // With no file selected the chooser stays open; otherwise the path is
                        // written, the combos are refreshed and the chooser is hidden.
                        if (file == null) {
                            return;
                        }

                        this.pathCombo.setText(file.getAbsolutePath());
                        this.updateCombos();
                        this.fileChooser.setDialogVisible(false);
                    }
                });
            }

            this.fileChooser.setDialogVisible(true);
        } else if (command.equals(strings[1])) {
            String strLimit = this.limitField.getText();

            try {
                Integer.parseInt(strLimit);
            } catch (NumberFormatException ex) {
                OptionDialog.showWarning(this, strings[24]);
                return;
            }

            Settings.lastPath = this.pathCombo.getText();
            Settings.save();
            this.pathCombo.commitEntry();
            Settings.selectedName = SwingHelper.getSelectedString(this.fileCombo);
            Settings.selectedType = SwingHelper.getSelectedValue(this.typeCombo);
            Settings.selectedScope = SwingHelper.getSelectedValue(this.scopeCombo);
            Settings.limit = strLimit;
            this.setVisible(false);
        } else if (command.equals(strings[7])) {
            this.setVisible(false);
        }
    }

    /**
     * Returns null for a null folder. Settings.listNames runs only when the folder differs from
     * the cached one, so repeated calls for one folder share one list.
     */
    private List<String> loadNames(File dir) {
        if (dir == null) {
            return null;
        } else {
            if (!dir.equals(this.cachedFile)) {
                this.cachedNames = Settings.listNames(dir);
                this.cachedFile = dir;
            }

            return this.cachedNames;
        }
    }

    /**
     * updateCombos must run before the saved choices are selected, so that the combos already hold
     * the saved folder's items.
     */
    private void loadSettings() {
        this.pathCombo.setText(Settings.lastPath);
        this.pathCombo.commitEntry();
        this.updateCombos();
        this.fileCombo.setSelectedItem(Settings.selectedName);

        // A non-editable JComboBox ignores setSelectedItem for an item it does not contain;
        // comparing the actual selection detects that, and a fixed fallback is selected instead.
        if (!Settings.selectedName.equals(SwingHelper.getSelectedString(this.fileCombo))) {
            this.fileCombo.setSelectedItem(strings[15]);
        }

        this.typeCombo.setSelectedItem(Settings.selectedType);

        if (!Settings.selectedType.equals(SwingHelper.getSelectedValue(this.typeCombo))) {
            this.typeCombo.setSelectedItem(Settings.defaultItem);
        }

        this.scopeCombo.setSelectedItem(Settings.selectedScope);

        if (!Settings.selectedScope.equals(SwingHelper.getSelectedValue(this.scopeCombo))) {
            this.scopeCombo.setSelectedItem(Settings.defaultItem);
        }

        this.limitField.setText(Settings.limit);
    }

    /**
     * Refills the file, type and scope combos for the resolved path. It does nothing when the path
     * equals lastDir, so repeated events for one folder do not rebuild the lists.
     */
    private void updateCombos() {
        String path = Settings.resolvePath(this.pathCombo.getText());

        if (path.equals(this.lastDir)) {
            return;
        }

        this.lastDir = path;
        List<String> files = this.loadNames(new File(path));
        String fileName = SwingHelper.getSelectedString(this.fileCombo);
        List<String> v = new ArrayList<>();
        v.add(strings[11]);
        if (files != null) {
            v.addAll(files);
        }

        this.fileCombo.removeAllItems();
        for (String name : v) {
            this.fileCombo.addItem(name);
        }

        // The previously chosen file name survives the refill when the new folder lists it;
        // otherwise the fixed first entry is selected.
        if (v.contains(fileName)) {
            this.fileCombo.setSelectedItem(fileName);
        } else {
            this.fileCombo.setSelectedItem(strings[11]);
        }

        File folder = new File(path);
        FileSelection selection;

        // The folder that Settings already holds reuses its current selection; any other folder is
        // loaded fresh.
        if (folder.equals(Settings.currentFolder)) {
            selection = Settings.currentSelection;
        } else {
            selection = Settings.loadSelection(folder);
        }

        fillComboBox(this.typeCombo, selection.files);
        fillComboBox(this.scopeCombo, selection.others);
    }

    /**
     * Gives other code in the package a way to restore saved choices into an existing dialog.
     */
    static void reload(PathSettingsDialog dialog) {
        dialog.loadSettings();
    }

    /**
     * Only a one-character string is XORed with 0x38; longer strings come back unchanged as char
     * arrays.
     */
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    // Decodes one entry of the string table.
    private static String decipher(int key, char[] chars) {
        // Each char is XORed with key ^ mask, with mask cycling through seven fixed values by
        // index mod 7; the array is overwritten in place.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 30;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // Builds the string table from two encoded segments.
    static {
        // Twenty-six slots are pre-filled with empty strings so that unparsed slots stay non-null.
        String[] temp = new String[26];
        java.util.Arrays.fill(temp, "");
        int temp_index = 0;
        String temp_s = "";
        int temp_len = temp_s.length();
        char c = 6;
        int temp_pos = -1;
        main_parse_loop:
        while (temp_len > 0) {
            int key = 47;
            temp_pos++;
            // The first entry's length is c's starting value; each later length is the char just
            // after the previous entry.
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
                        // This starts the second segment: the source, its length, the next entry
                        // length and the position are reset, and the key switches to 127 below.
                        temp_s = "";
                        temp_len = temp_s.length();
                        c = 36;
                        temp_pos = -1;
                        break;
                }
                key = 127;
                temp_pos++;
                q_temp = temp_s.substring(temp_pos, temp_pos + c);
                segment = 0;
            }
        }
        strings = temp;
    }
}
