package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solsavo.tool.SolsaVoDialog;

class EntryListDialog extends SolsaVoDialog implements ActionListener {
    private RowModel model;
    private GridTable table;

    final EntryListDialog2 owner;
    private static final String[] strings;

    // Decodes the dialog's string table from its packed form.
    static {
        final String[] decoded = new String[8];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int pos = -1;
        outer: while (packedLength > 0) {
            int key = 117;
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
                key = 93;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    EntryListDialog(final EntryListDialog2 owner) {
        super(owner.dialog, false);
        this.owner = owner;
        final FormPanel contentPane = new FormPanel();
        this.getContentPane().add(contentPane);
        this.table = new EntryGridTable(this, 2, null, owner);
        this.table.setShowGrid(false);
        this.model = (RowModel)this.table.getModel();
        contentPane.add(new EntryScrollPane(this, this.table, owner), 543);
        contentPane.addButtons(EntryListDialog.strings[3], EntryListDialog.strings[5], 515, this);
        contentPane.finishLayout();
        this.setTitle(EntryListDialog.strings[7]);
    }

    public void loadItems() {
        this.model.clearRows();
        try {
            this.model.addRow(new QualifiedName(EntryListDialog.strings[1]));
            this.model.addRow(new QualifiedName(EntryListDialog.strings[0]));
            this.model.addRow(new QualifiedName(EntryListDialog.strings[6]));
        }
        catch (InvalidNameException ex) {}
        final ArrayList list = new ArrayList();
        for (final String s : this.owner.entryStore.getTitle().split("\n")) {
            try {
                list.add(new QualifiedName(s));
            }
            catch (InvalidNameException ex) {
                // lines that are not valid names are skipped
            }
        }
        Collections.sort(list);
        for (final QualifiedName qualifiedName : (List<QualifiedName>) list) {
            if (!this.model.containsRow(qualifiedName)) {
                this.model.addRow(qualifiedName);
            }
        }
        this.pack();
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final String actionCommand = actionEvent.getActionCommand();
        if (actionCommand.equals(EntryListDialog.strings[4])) {
            for (final int n : this.table.getSelectedRows()) {
                final QualifiedName qualifiedName = new QualifiedName((QualifiedName)this.model.getRow(n));
                if (!this.owner.entryTableModel.containsRow(qualifiedName)) {
                    this.owner.entryTableModel.addRow(qualifiedName);
                }
            }
        }
        else if (actionCommand.equals(EntryListDialog.strings[2])) {
            this.setVisible(false);
        }
    }

    private static char[] splitChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '='; /* U+003d */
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
                    mask = 3;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 92;
                    break;
                case 5:
                    mask = 95;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
