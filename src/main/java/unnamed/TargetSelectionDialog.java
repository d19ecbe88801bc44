package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

class TargetSelectionDialog {
    private SolsaVoDialog dialog;
    private JComboBox<TypeGroup> typeCombo;
    private DefaultListModel<SourceEntry> listModel;
    private JList<SourceEntry> fileList;
    private TargetSelection result;

    private static final String[] labels;

    static {
        String[] decoded = new String[12];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;
        outer:
        while (packedLength > 0) {
            int key = 91;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorDecode(key, toXorChars(chunk));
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
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 6;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        labels = decoded;
    }

    TargetSelectionDialog(final Component component, final List<SourceEntry> applications, final List<SourceEntry> applets, final List<SourceEntry> midlets, final String lastSelection, final boolean debug) {
        this.dialog = SolsaVoDialog.createDialog(component, true);
        this.dialog.setDoublePack(true);
        final String action = (debug ? TargetSelectionDialog.labels[0] : TargetSelectionDialog.labels[4]);
        final SolsaVoDialog dialog = this.dialog;
        final StringBuilder append = new StringBuilder().append(TargetSelectionDialog.labels[10]).append(action).append(TargetSelectionDialog.labels[5]);
        dialog.setTitle(append.toString());
        this.dialog.setDefaultCloseOperation(2);
        final FormPanel formPanel = new FormPanel();
        this.dialog.getContentPane().add(formPanel);
        TargetKind lastKind = null;
        String lastName = null;
        if (lastSelection != null) {
            final String[] split = lastSelection.split("");
            if (split.length == 2) {
                try {
                    lastKind = Enum.valueOf(TargetKind.class, split[0]);
                }
                catch (IllegalArgumentException ex) {
                    // Unknown kind: no group is preselected.
                }
                lastName = split[1];
            }
        }
        this.typeCombo = new UndoComboBox<>(action + TargetSelectionDialog.labels[1]);
        TypeGroup selectedItem = null;
        if (applications.size() > 0) {
            final TypeGroup group = new TypeGroup(applications, TargetKind.APPLICATION);
            this.typeCombo.addItem(group);
            if (lastKind == TargetKind.APPLICATION) {
                selectedItem = group;
            }
        }
        if (applets.size() > 0) {
            final TypeGroup group = new TypeGroup(applets, TargetKind.APPLET);
            this.typeCombo.addItem(group);
            if (lastKind == TargetKind.APPLET) {
                selectedItem = group;
            }
        }
        if (midlets.size() > 0) {
            final TypeGroup group = new TypeGroup(midlets, TargetKind.MIDLET);
            this.typeCombo.addItem(group);
            if (lastKind == TargetKind.MIDLET) {
                selectedItem = group;
            }
        }
        if (this.typeCombo.getModel().getSize() > 1) {
            formPanel.addLabel(action + TargetSelectionDialog.labels[8], 768);
            formPanel.add(this.typeCombo, 33289);
            this.typeCombo.addActionListener(event -> this.refreshList(null));
            if (selectedItem != null) {
                this.typeCombo.setSelectedItem(selectedItem);
            }
        }
        final String string = action + TargetSelectionDialog.labels[9];
        int n;
        if (this.typeCombo.getModel().getSize() > 1) {
            n = 0;
        }
        else {
            n = 512;
        }
        formPanel.addLabel(string, 33793 | n);
        this.listModel = new DefaultListModel<SourceEntry>();
        this.fileList = new TruncatingTipList<>(this.listModel, new StringBuilder().append(action).append(TargetSelectionDialog.labels[11]).toString());
        this.fileList.addMouseListener(new ListClickHandler(this));
        this.refreshList(lastName);
        formPanel.add(new JScrollPane(this.fileList), 31);
        formPanel.addButtons(TargetSelectionDialog.labels[2], TargetSelectionDialog.labels[3], 515, event2 -> this.onAction(event2.getActionCommand()));
        formPanel.finishLayout();
        this.dialog.pack();
        this.dialog.setLocationRelativeTo(component);
    }

    public TargetSelection showDialog() {
        this.dialog.setVisible(true);
        return this.result;
    }

    public void onAction(final String command) {
        if (!command.equals(TargetSelectionDialog.labels[6])) {
            final TypeGroup typeGroup = SwingHelper.getSelectedValue(this.typeCombo);
            SourceEntry selectedValue = this.fileList.getSelectedValue();
            if (selectedValue == null && this.listModel.getSize() == 1) {
                selectedValue = this.listModel.getElementAt(0);
            }
            if (selectedValue == null) {
                OptionDialog.showWarning(this.dialog, TargetSelectionDialog.labels[7]);
                return;
            }
            this.result = new TargetSelection(null);
            TargetSelection.setKind(this.result, TypeGroup.getKind(typeGroup));
            TargetSelection.setEntry(this.result, selectedValue);
            TargetSelection.setKey(this.result, TargetSelection.getKind(this.result).name() + "" + SourceEntry.getName(selectedValue));
        }
        this.dialog.dispose();
    }

    private void refreshList(final String nameToSelect) {
        if (this.fileList == null) {
            return;
        }
        final TypeGroup typeGroup = SwingHelper.getSelectedValue(this.typeCombo);
        this.listModel.clear();
        this.listModel.setSize(TypeGroup.getItems(typeGroup).size());
        int index = -1;
        for (int i = 0; i < TypeGroup.getItems(typeGroup).size(); ++i) {
            final SourceEntry sourceEntry = (SourceEntry) TypeGroup.getItems(typeGroup).get(i);
            this.listModel.set(i, sourceEntry);
            if (index < 0) {
                if (!SourceEntry.getName(sourceEntry).equals(nameToSelect)) {
                    continue;
                }
                index = i;
            }
        }
        if (index >= 0) {
            this.fileList.setSelectedIndex(index);
        }
    }

    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x59;
        }
        return chars;
    }

    private static String xorDecode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 105;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
