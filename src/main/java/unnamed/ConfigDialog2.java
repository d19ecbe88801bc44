package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class ConfigDialog2 extends SolsaVoDialog implements ActionListener {
    public static final int TYPE_0 = 0x0;
    public static final int TYPE_1 = 0x1;
    public static final int TYPE_2 = 0x2;
    public static final int TYPE_3 = 0x3;
    public static final int TYPE_4 = 0x4;
    public static final int TYPE_5 = 0x5;
    private static final int MODE_A = 1;
    private static final int MODE_B = 2;
    private static HostPort[] primaryFields;
    private static HostPort[] secondaryFields;
    private JTextField[] primaryInputs;
    private JTextField[] secondaryInputs;
    private String baseName;
    private GridTable table;
    private RowModel tableModel;
    private ButtonBar2 toolbar;
    private JCheckBox optionCheckBox;
    private JTextArea notesArea;
    private EventListener2 listener;
    private EntryEditDialog2 entryDialog;
    private static final String[] strings;

    public ConfigDialog2(Window parentWindow, String baseName, EventListener2 listener) {
        super(parentWindow);
        this.listener = listener;
        this.baseName = baseName;

        String[] stringPool = strings;



        setTitle(stringPool[17]);
        FormPanel formPanel = new WidenedComponent(this);
        getContentPane().add(formPanel);
        JTabbedPane tabbedPane = new JTabbedPane();
        formPanel.add(tabbedPane, 615);
        table = new GridTable(1, null);
        table.getTableHeader().setPreferredSize(new Dimension(0, 0));
        table.setShowGrid(false);
        tableModel = (RowModel) table.getModel();
        table.getSelectionModel().addListSelectionListener(_e -> updateButtons((ResourceEntry) table.getSelectedItem()));
        FormPanel formPanel2 = new FormPanel();
        formPanel2.add(new EntryTableListener(this, table), 542);
        toolbar = formPanel2.addButtons(stringPool[24], 1, this, 16401);
        optionCheckBox = new JCheckBox(stringPool[19]);
        formPanel2.add(optionCheckBox, 33281);
        formPanel2.finishLayout();
        updateButtons(null);
        tabbedPane.addTab(stringPool[21], formPanel2);

        for (int i = 0; i < 2; i++) {
            FormPanel fp = new FormPanel();
            JTextField[] textFieldArr;
            HostPort[] entrySet;

            if (i == 0) {
                entrySet = primaryFields;
                textFieldArr = new JTextField[primaryFields.length];
                primaryInputs = textFieldArr;
            } else {
                entrySet = secondaryFields;
                textFieldArr = new JTextField[secondaryFields.length];
                secondaryInputs = textFieldArr;
            }

            for (int i2 = 0; i2 < entrySet.length; i2++) {
                fp.addLabel(HostPort.getHost(entrySet[i2]), 0x4100 | (i2 == 0 ? 512 : 0));
                textFieldArr[i2] = new LabeledTextField(HostPort.getHost(entrySet[i2]));
                fp.add(textFieldArr[i2], 0xb | (i2 == 0 ? 512 : 0));
            }

            fp.addSpacing(97);
            fp.finishLayout();
            if (i == 0) {
                tabbedPane.addTab(stringPool[10], fp);
            } else {
                tabbedPane.addTab(stringPool[44], fp);
            }
        }

        FormPanel fp2 = new FormPanel();
        String notesLabel = stringPool[46];
        fp2.add(new TitleLabel(notesLabel), 515);
        notesArea = new StyledTextArea(notesLabel);
        fp2.add(new JScrollPane(notesArea), 31);
        fp2.finishLayout();
        tabbedPane.addTab(stringPool[2], fp2);
        formPanel.addButtons(stringPool[31], stringPool[12], 515, this);
        formPanel.finishLayout();
        fillDefaults();
        pack();


    }

    // ── Static string initializer (XOR-encoded) ──

    static {
        String[] pool = new String[0x33];
        java.util.Arrays.fill(pool, "");

        int poolIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u000e';
        int readPos = -1;

        outer: while (encodedLength > 0) {
            int mask = 101;
            readPos++;
            String segment = encoded.substring(readPos, readPos + segmentLength);
            int stage = -1;

            while (true) {
                String decoded = xorDecode(mask, padChars(segment));
                switch (stage) {
                    case 0: {
                        pool[poolIndex++] = decoded;
                        if ((readPos += segmentLength) < encodedLength) {
                            segmentLength = encoded.charAt(readPos);
                            break;
                        }
                        break outer;
                    }
                    default:
                        pool[poolIndex++] = decoded;
                        if ((readPos += segmentLength) < encodedLength) {
                            segmentLength = encoded.charAt(readPos);
                            continue outer;
                        }
                        // Switch to the second encoded block
                        encoded = "";
                        encodedLength = "".length();
                        segmentLength = '\u0012';
                        readPos = -1;
                        break;
                }
                mask = 7;
                readPos++;
                segment = encoded.substring(readPos, readPos + segmentLength);
                stage = 0;
            }
        }
        strings = pool;

        primaryFields = new HostPort[] {
            new HostPort(pool[20], 3),
            new HostPort(pool[0], 3),
            new HostPort(pool[25], 3),
            new HostPort(pool[18], 2),
            new HostPort(pool[34], 1),
            new HostPort(pool[4], 1)
        };

        secondaryFields = new HostPort[] {
            new HostPort(pool[36], 3),
            new HostPort(pool[47], 3),
            new HostPort(pool[13], 3),
            new HostPort(pool[29], 3),
            new HostPort(pool[30], 3),
            new HostPort(pool[35], 3),
            new HostPort(pool[23], 3),
            new HostPort(pool[49], 3),
            new HostPort(pool[1], 3)
        };
    }

    // ── Serialization (static) ──

    public static String serializeEntry(ResourceEntry e) {
        String[] parts = new String[5];
        parts[0] = e.getPath();
        parts[1] = e.getName();
        parts[2] = e.getLabel();
        parts[3] = e.isEnabled() ? "" : "";
        parts[4] = e.isFolder() ? "" : "";
        return StringLists.join(parts);
    }



    // ── ActionListener ──

    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        String[] sp = strings;

        int command = -1;
        switch (action.hashCode()) {
            case -1850743644:
                if (action.equals(sp[40])) {
                    command = 4;
                }
                break;
            case 78208:
                if (action.equals(sp[42])) {
                    command = 2;
                }
                break;
            case 2155050:
                if (action.equals(sp[15])) {
                    command = 3;
                }
                break;
            case 675110395:
                if (action.equals(sp[43])) {
                    command = 0;
                }
                break;
            case 2011110042:
                if (action.equals(sp[39])) {
                    command = 1;
                }
                break;
            default:
                break;
        }

        switch (command) {
            case 0 -> {
                listener.onEvent(this);
            }
            case 1 -> {
                setVisible(false);
            }
            case 2 -> {
                if (entryDialog == null) {
                    entryDialog = new EntryEditDialog2(this);
                }
                ResourceEntry newEntry = entryDialog.edit(null);
                if (newEntry != null) {
                    tableModel.addRow(newEntry);
                }
            }
            case 3 -> {
                int row = table.getSelectedRow();
                if (entryDialog == null) {
                    entryDialog = new EntryEditDialog2(this);
                }
                ResourceEntry oldEntry = (ResourceEntry) tableModel.getRow(row);
                ResourceEntry edited = entryDialog.edit(oldEntry);
                if (edited != null) {
                    tableModel.replaceRow(oldEntry, edited);
                }
            }
            case 4 -> {
                int row = table.getSelectedRow();
                ResourceEntry entry = (ResourceEntry) tableModel.getRow(row);
                if (!entry.isFolder()) {
                    return;
                }
                StringBuilder msg = new StringBuilder();
                msg.append(sp[27]);
                msg.append(entry.getPath());
                msg.append(sp[11]);
                int choice = OptionDialog.showQuestion(this, msg.toString(), sp[5], sp[6], sp[48]).getButton();
                if (choice != 0) {
                    return;
                }
                tableModel.removeRow(row);
            }
            default -> {
            }
        }
    }

    // ── Public query methods ──

    public boolean isOptionSelected() {
        return optionCheckBox.isSelected();
    }

    public ResourceEntry parseEntry(String line) {
        String[] parts = StringLists.split(line);
        if (parts.length != 5) {
            return null;
        }
        ResourceEntry entry = new ResourceEntry(parts[0], parts[1], parts[2], parts[4].equals(""));
        entry.setEnabled(parts[3].equals(""));
        return entry;
    }

    public String serialize() {
        String[] result = new String[4];

        List<String> pairList = new ArrayList<>();
        for (int i = 0; i < primaryFields.length; i++) {
            String val = primaryInputs[i].getText();
            if (val.length() > 0) {
                pairList.add(HostPort.getHost(primaryFields[i]));
                pairList.add(val);
            }
        }
        for (int i = 0; i < secondaryFields.length; i++) {
            String val = secondaryInputs[i].getText();
            if (val.length() > 0) {
                pairList.add(HostPort.getHost(secondaryFields[i]));
                pairList.add(val);
            }
        }
        result[0] = StringLists.join(pairList);

        List<String> entryList = new ArrayList<>();
        Object[] rows = tableModel.getRows();
        for (Object row : rows) {
            entryList.add(serializeEntry((ResourceEntry) row));
        }
        result[1] = StringLists.join(entryList);

        result[2] = notesArea.getText();

        result[3] = optionCheckBox.isSelected() ? strings[9] : strings[14];

        return StringLists.join(result);
    }

    public String exportWithId(long id) {
        return buildText(MODE_B, id);
    }

    public String exportPlain() {
        return buildText(MODE_A, 0L);
    }

    public void loadContent(String content) {
        clearFields();
        fillDefaults();
        if (content == null) {
            return;
        }
        applyContent(content);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    public void syncEntries(List<String> urls) {
        Object[] rows = tableModel.getRows();
        Object[] arr = rows;

        // First pass: remove non-folder entries whose path is NOT in list
        for (Object row : arr) {
            ResourceEntry entry = (ResourceEntry) row;
            if (!entry.isFolder()) {
                if (urls.contains(entry.getPath())) {
                    urls.remove(entry.getPath());
                } else {
                    tableModel.removeEntry(entry);
                }
            }
        }

        // Second pass: update folders whose path IS in list
        arr = rows;
        for (Object row : arr) {
            ResourceEntry entry = (ResourceEntry) row;
            if (entry.isFolder()) {
                if (urls.contains(entry.getPath())) {
                    urls.remove(entry.getPath());
                    ResourceEntry updated = new ResourceEntry(entry.getPath(), entry.getName(), entry.getLabel(), false);
                    tableModel.replaceRow(entry, updated);
                }
            }
        }

        // Add remaining paths as new entries
        for (String url : urls) {
            tableModel.addRow(new ResourceEntry(url, false));
        }
    }

    // ── Private helpers ──

    private void clearFields() {
        for (JTextField field : primaryInputs) {
            field.setText("");
        }
        for (JTextField field : secondaryInputs) {
            field.setText("");
        }
        tableModel.clearRows();
        notesArea.setText("");
    }

    private String buildText(int mode, long id) {
        String[] sp = strings;
        StringBuilder sb = new StringBuilder();
        Object[] rows = tableModel.getRows();
        int counter = 1;

        for (int i = 0; i < rows.length; i++) {
            ResourceEntry entry = (ResourceEntry) rows[i];
            if (entry.isEnabled()) {
                sb.append(entry.format(i + 1, counter++));
                sb.append("\n");
            }
        }

        if (counter == 1) {
            OptionDialog.showWarning(this, sp[38]);
            return null;
        }

        for (int section = 0; section < 2; section++) {
            HostPort[] fields;
            JTextField[] inputs;
            if (section == 0) {
                fields = primaryFields;
                inputs = primaryInputs;
            } else {
                fields = secondaryFields;
                inputs = secondaryInputs;
            }
            for (int i = 0; i < fields.length; i++) {
                if ((HostPort.getPort(fields[i]) & mode) == 0) {
                    continue;
                }
                String val = inputs[i].getText();
                if (val.length() == 0) {
                    // Only empty primary fields are an error; empty secondary fields are skipped
                    if (section == 0) {
                        StringBuilder warn = new StringBuilder();
                        warn.append(sp[41]);
                        warn.append(HostPort.getHost(fields[i]));
                        warn.append(sp[45]);
                        OptionDialog.showWarning(this, warn.toString());
                        return null;
                    }
                    continue;
                }
                sb.append(HostPort.getHost(fields[i]));
                sb.append(sp[22]);
                sb.append(val);
                sb.append("\n");
                if (HostPort.getHost(fields[i]).equals(sp[33])) {
                    sb.append(sp[37]);
                    sb.append(id);
                    sb.append("\n");
                }
            }
        }

        if (mode == 2) {
            String notes = notesArea.getText();
            if (notes.length() > 0) {
                if (!notes.endsWith("\n")) {
                    notes = notes + "\n";
                }
                sb.append(notes);
            }
        }

        return sb.toString();
    }

    private boolean applyContent(String content) {
        String[] sp = strings;
        String[] parts = StringLists.split(content);

        if (parts.length != 3 && parts.length != 4) {
            return false;
        }

        String[] pairs = StringLists.split(parts[0]);
        Map<String, String> fieldMap = new HashMap<>();
        for (int i = 0; i < pairs.length - 1; i += 2) {
            fieldMap.put(pairs[i], pairs[i + 1]);
        }

        for (int i = 0; i < primaryFields.length; i++) {
            String val = fieldMap.get(HostPort.getHost(primaryFields[i]));
            if (val != null) {
                primaryInputs[i].setText(val);
            }
        }
        for (int i = 0; i < secondaryFields.length; i++) {
            String val = fieldMap.get(HostPort.getHost(secondaryFields[i]));
            if (val != null) {
                secondaryInputs[i].setText(val);
            }
        }

        String[] entries = StringLists.split(parts[1]);
        for (String entryLine : entries) {
            ResourceEntry re = parseEntry(entryLine);
            if (re != null) {
                tableModel.addRow(re);
            }
        }

        notesArea.setText(parts[2]);
        optionCheckBox.setSelected(parts.length > 3 && parts[3].equals(sp[32]));
        return true;
    }

    private void updateButtons(ResourceEntry selected) {
        toolbar.setButtonsEnabled(selected != null);
        toolbar.findButton(strings[8]).setEnabled(true);
        toolbar.findButton(strings[26]).setEnabled(selected != null && selected.isFolder());
    }

    private void fillDefaults() {
        String[] sp = strings;

        primaryInputs[0].setText(baseName);
        primaryInputs[1].setText(sp[28]);
        primaryInputs[2].setText(sp[7]);

        String outputFile = baseName + strings[50];
        primaryInputs[3].setText(outputFile);

        String homeDir = sp[3] + Settings.getUserName();
        primaryInputs[4].setText(homeDir);

        String dataDir = sp[16] + Settings.getDataDir();
        primaryInputs[5].setText(dataDir);
    }

    /**
     * Converts a fragment to chars; a single-char fragment has its char XORed with 0x18.
     */
    private static char[] padChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 0x18);
        }
        return result;
    }

    /**
     * XORs each char with the key and a per-position value repeating every 7 chars,
     * and returns the interned result.
     */
    private static String xorDecode(int key, char[] data) {
        int len = data.length;
        char[] result = data;
        int k = key;
        for (int i = 0; len > i; i++) {
            int idx = i % 7;
            int val;
            switch (idx) {
                case 0 -> val = 30;
                case 1 -> val = 35;
                case 2 -> val = 40;
                case 3, 4 -> val = 84;
                case 5 -> val = 61;
                default -> val = 24;
            }
            result[i] = (char) (k ^ val ^ result[i]);
        }
        return new String(result).intern();
    }
}
