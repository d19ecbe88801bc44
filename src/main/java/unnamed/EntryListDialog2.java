/*
 * Shows a Swing dialog whose table lists entries kept in the TitleHolder's title as
 * newline-separated text, with disabled entries prefixed by '-'. showDialog fills the shared table
 * model from that text, and the toolbar commands and two key bindings in onAction add, edit,
 * delete, copy, paste and sort rows or open an options dialog. The close bar's apply commands
 * write the model back through exportEntries. normalizeEntry and splitEntry are static checkers
 * built on DescriptorParser that report bad input as InvalidNameException. Every command name,
 * label, message and pattern comes from the strings table that the static initializer fills before
 * identifierPattern is compiled from it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class EntryListDialog2 {
    /**
     * Created on first use by onAction and then reused; the boolean passed at construction is true
     * for the add dialog and false for the edit dialog.
     */
    private EntryEditDialog newEntryDialog;
    private EntryEditDialog editEntryDialog;
    private EntryListDialog  optionsDialog;
    private ButtonBar2      toolbar;
    private GridTable        entryTable;
    TitleHolder              entryStore;
    SolsaVoDialog             dialog;
    /**
     * This is the table's own model, cast once; every add, remove, sort and export acts on it, so
     * the view and the exported text always agree.
     */
    RowModel                 entryTableModel;

    /**
     * Assigned once in the static initializer from strings[10]; normalizeEntry needs it to be
     * non-null.
     */
    private static Pattern identifierPattern;


    public
    EntryListDialog2(Frame owner, TitleHolder entryStore) {
        this.entryStore = entryStore;
        this.dialog = new SolsaVoDialog(owner);

        final FormPanel panel = new FormPanel();
        dialog.setContentPane(panel);

        entryTable = new EntryTableImpl(this, 2, null);
        entryTable.setShowGrid(false);
        // Removes the table's default transfer handler, so clipboard work on rows goes through the
        // copy and paste commands handled in onAction.
        entryTable.setTransferHandler(null);

        entryTableModel = (RowModel)entryTable.getModel();

        entryTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        entryTable.setColumnSelectionAllowed(false);
        entryTable.getSelectionModel().addListSelectionListener(event->{
            // Events still adjusting are skipped, so the buttons are refreshed once per finished
            // selection change rather than on every drag step.
            if (event.getValueIsAdjusting())
                return;
            updateButtons(entryTable.getSelectedRowCount());
        });

        final TableScrollPane scrollPane = new TableScrollPane(this, entryTable, 15, 1);

        panel.addLabel(strings[39], 34305);
        panel.addSpan(scrollPane, 542, 3);

        // The toolbar buttons and both key bindings below share this listener, so a key press and
        // a button click run the same onAction branch.
        ActionListener listener = event->onAction(event);
        toolbar = panel.addButtons(strings[34], 1,
                                       listener, 16913);

        // Of the three close-bar commands, one hides the dialog, one writes the table back into
        // the store, and one does both; writing stores null when the table is empty.
        ActionListener closeListener = event->{
            String command = event.getActionCommand();
            if (command.equals(strings[56])) {
                dialog.setVisible(false);
            } else if (command.equals(strings[0])) {
                this.entryStore.setTitle(exportEntries());
            } else if (command.equals(strings[8])) {
                this.entryStore.setTitle(exportEntries());
                dialog.setVisible(false);
            }
        };
        panel.addButtons(strings[25], strings[1], 515, closeListener);
        panel.finishLayout();

        // WHEN_IN_FOCUSED_WINDOW makes the bindings fire wherever focus is inside the dialog, not
        // only on the table.
        InputMap keyMap = dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyBinder.bind(keyMap, KeyEvent.VK_C, SwingHelper.platformFlags,
                       dialog.getRootPane().getActionMap(), strings[35], listener);
        KeyBinder.bind(keyMap, KeyEvent.VK_V, SwingHelper.platformFlags,
                       dialog.getRootPane().getActionMap(), strings[36], listener);

        dialog.pack();
        // Runs after pack so the buttons start in the no-selection state.
        updateButtons(0);
    }


    /**
     * Trims the entry and rejects empty input, strips four patterns, maps three fixed spellings to
     * fixed replacements, then checks the rest. Without a match of identifierPattern, the whole
     * text must be one identifier. With a match, the text before it (left) and after it (right)
     * are checked separately. The right part is parsed as a method signature when it matches the
     * pattern again or starts with left.
     */
    static String
    normalizeEntry(String entry)
            throws InvalidNameException {
        entry = entry.trim();
        if (entry.length() == 0)
            throw new InvalidNameException(strings[13]);

        entry = entry.replaceAll(strings[60], "");
        entry = entry.replaceAll(strings[57], "");
        entry = entry.replaceAll(strings[55], "");
        entry = entry.replaceAll(strings[50], "");

        if (entry.equals(strings[26]))
            return strings[6];
        if (entry.equals(strings[31]))
            return strings[14];
        if (entry.equals(strings[4]))
            return strings[21];

        Matcher matcher = identifierPattern.matcher(entry);
        // firstIdentifier returns an error message or null; a non-null message becomes the
        // exception text.
        if (strings[10].isEmpty() || !matcher.find(0)) {
            String error = DescriptorParser.firstIdentifier(entry, false);
            if (error != null)
                throw new InvalidNameException(error);
            return entry;
        }

        String left = entry.substring(0, matcher.start());
        // A match at position 0 leaves left empty, and then left is not checked.
        if (!left.equals("")) {
            String error = DescriptorParser.firstIdentifier(left, false);
            if (error != null)
                throw new InvalidNameException(error);
        }

        String right = entry.substring(matcher.end());

        // Parsed as a signature when the pattern occurs again or the rest repeats the left part
        matcher = identifierPattern.matcher(right);
        boolean rightMatches = matcher.find(0);
        if (rightMatches || right.startsWith(left + "")) {
            if (!rightMatches)
                right = strings[27] + right.substring(left.length());
            try {
                String[] members = DescriptorParser.parseMethodSignature(right);
                return left + "" + members[1] + members[0];
            } catch (ScopeException ex) {
                throw new InvalidNameException(ErrorMessages.messageOf(ex));
            }
        }

        if (!right.equals(strings[18]) && !right.equals(strings[38]) && !right.equals(strings[53])) {
            String error = DescriptorParser.firstIdentifier(right, false);
            if (error != null)
                throw new InvalidNameException(error);
        }
        // A right part equal to left is replaced by strings[29] before the two parts are rejoined.
        if (right.equals(left))
            right = strings[29];
        return left + "" + right;
    }


    /**
     * Returns a two-element array: [0] is display text and [1] is a string from the table chosen
     * by the case hit. Text without '#' must be one identifier and gets strings[2]. Otherwise the
     * split must yield exactly two parts, and the first part, when non-empty, must be an
     * identifier.
     */
    static String[]
    splitEntry(String entry)
            throws InvalidNameException {
        String[] entries = new String[2];
        String trimmed = entry.trim();

        if (trimmed.indexOf('#') < 0) {
            String error = DescriptorParser.firstIdentifier(trimmed, false);
            if (error != null)
                throw new InvalidNameException(error);

            entries[0] = trimmed;
            entries[1] = strings[2];
            return entries;
        }

        String[] members = entry.split("");
        if (members.length != 2)
            throw new InvalidNameException(strings[47]);

        if (!members[0].equals("")) {
            String error = DescriptorParser.firstIdentifier(members[0], false);
            if (error != null)
                throw new InvalidNameException(error);
        }

        // A '(' in the second part makes it a method: the name before the bracket picks which of
        // three strings goes into [1], and describeMethod renders the text from the bracket
        // onward.
        int openBracketIndex = members[1].indexOf('(');
        if (openBracketIndex >= 0) {
            String left = members[1].substring(0, openBracketIndex);
            String right = members[1].substring(openBracketIndex);

            if (left.equals(strings[29])) {
                String signature = DescriptorParser.describeMethod(right, members[0], null);
                String header = strings[54];
                // For the strings[29] name, the class part is passed as owner, and a leading
                // strings[54] header is cut from the result.
                if (signature.startsWith(header))
                    signature = signature.substring(header.length());

                entries[0] = members[0] + ' ' + signature;
                entries[1] = strings[41];
            } else if (left.equals(strings[17]) && right.equals(strings[24])) {
                entries[0] = members[0] + ' ' + DescriptorParser.describeMethod(right, left, null);
                entries[1] = strings[22];
            } else {
                entries[0] = members[0] + ' ' + DescriptorParser.describeMethod(right, left, null);
                entries[1] = strings[58];
            }
            return entries;
        }

        // Three special names skip the identifier check; any other second part must be a valid
        // identifier.
        if (!members[1].equals(strings[29]) && !members[1].equals(strings[17])
                && !members[1].equals(strings[48])) {
            String error = DescriptorParser.firstIdentifier(members[1], false);
            if (error != null)
                throw new InvalidNameException(error);
        }

        // strings[29] with a non-empty first part repeats that part twice. With an empty first
        // part, it falls through to the strings[5] case below.
        if (members[1].equals(strings[29])) {
            if (!members[0].equals("")) {
                entries[0] = members[0] + ' ' + members[0];
                entries[1] = strings[30];
                return entries;
            }
        }

        if (members[1].equals(strings[17])) {
            entries[0] = strings[12];
            entries[1] = strings[7];
        } else if (members[1].equals(strings[29])) {
            entries[0] = strings[5];
            entries[1] = strings[59];
        } else if (members[1].equals(strings[48])) {
            entries[0] = strings[49];
            entries[1] = strings[33];
        } else {
            entries[0] = members[0] + ' ' + members[1];
            entries[1] = strings[32];
        }
        return entries;
    }


    public void
    showDialog(Component parent, String project) {
        // The title is updated even when the dialog is already open. An open dialog is only
        // brought to front, so edits not yet applied stay in the table.
        dialog.setTitle(strings[3] + project + strings[46]);
        if (dialog.isVisible()) {
            dialog.toFront();
            return;
        }
        // Reloading on each opening discards changes that were never applied to the store.
        loadEntries(this.entryStore.getTitle());

        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }


    public void
    onAction(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(strings[43])) {
            // The add dialog is built once and cleared before each showing, so no values carry
            // over from an earlier add.
            if (newEntryDialog == null)
                newEntryDialog = new EntryEditDialog(this, true);

            newEntryDialog.clearFields();
            newEntryDialog.setLocationRelativeTo(dialog);
            newEntryDialog.setVisible(true);
        } else if (command.equals(strings[19])) {
            // Only the first selected row is edited even if several are selected.
            int select = entryTable.getSelectedRow();
            if (select < 0) return;

            if (editEntryDialog == null)
                editEntryDialog = new EntryEditDialog(this, false);

            editEntryDialog.loadEntry(select);
            editEntryDialog.setLocationRelativeTo(dialog);
            editEntryDialog.setVisible(true);
        } else if (command.equals(strings[52])) {
            int[] selects = entryTable.getSelectedRows();
            if (selects.length == 0) return;

            // Several rows are described by their count, and a single row by its own text.
            String message = (selects.length > 1)? strings[45] + selects.length + strings[61] :
                              strings[40] + entryTableModel.getRow(selects[0]) + strings[28];

            if (OptionDialog.showQuestion(dialog, message, strings[51], strings[15],
                                          strings[1]).getButton() != JOptionPane.OK_OPTION)
                return;

            // Rows are removed from the highest index down, so earlier removals never shift rows
            // still to be removed. With rows 2 and 5 selected, removing 2 first would move 5 to 4.
            for (int i = selects.length -1; i >= 0; --i)
                entryTableModel.removeRow(selects[i]);
        } else if (command.equals(strings[23])) {
            if (optionsDialog == null)
                optionsDialog = new EntryListDialog(this);

            optionsDialog.loadItems();
            optionsDialog.setLocationRelativeTo(dialog, SolsaVoDialog.Location.RIGHT);
            optionsDialog.setVisible(true);
        } else if (command.equals(strings[11])) {
            int[] selects = entryTable.getSelectedRows();
            if (selects.length == 0) return;

            // This local StringBuilder hides the static strings table inside this branch.
            StringBuilder strings = new StringBuilder();
            for (int i = 0; i < selects.length; ++i) {
                if (i > 0)
                    strings.append('\n');
                QualifiedName entry = (QualifiedName)entryTableModel.getRow(selects[i]);
                if (!QualifiedName.isEnabledOf(entry))
                    strings.append('-');
                // Copy writes leftOf for each entry while export writes keyOf, so copied text can
                // differ from what is stored.
                strings.append(QualifiedName.leftOf(entry));
            }
            // The same StringSelection is passed both as the contents and as the clipboard owner.
            StringSelection contents = new StringSelection(strings.toString());
            ClipboardUtils.setClipboardContents(dialog.getToolkit().getSystemClipboard(),
                                                contents, contents, true, dialog);
        } else if (command.equals(strings[42])) {
            Transferable contents= ClipboardUtils.getClipboardContents(dialog.getToolkit()
                    .getSystemClipboard(), this, true, dialog);
            if (contents == null) return;

            Object data = ClipboardUtils.getTransferDataOrNull(contents, DataFlavor.stringFlavor);
            if (data instanceof String)
                pasteEntries((String)data);
        } else if (command.equals(strings[20])) {
            // Arrays.sort uses the rows' natural ordering, and each sorted row is then written
            // back at its new index.
            Object[] entries = entryTableModel.getRows();
            Arrays.sort(entries);
            for (int i = 0; i < entries.length; ++i)
                entryTableModel.setRow((EnabledRow)entries[i], i);
        }
    }


    /**
     * Each line is normalized before a QualifiedName is made, so duplicates are compared in
     * normalized form. A line that fails either step is skipped silently, and rows already present
     * are not added again.
     */
    private void
    pasteEntries(String clipText) {
        if (clipText == null)
            return;

        for (String line : clipText.split("\n")) {
            boolean enabled = true;
            if (line.startsWith("")) {
                line = line.substring(1);
                enabled = false;
            }
            try {
                QualifiedName entry = new QualifiedName(normalizeEntry(line));
                if (!enabled)
                    QualifiedName.setEnabledOf(entry, false);
                if (!entryTableModel.containsRow(entry))
                    entryTableModel.addRow(entry);
            } catch (InvalidNameException ex) {}
        }
    }


    /**
     * Returns null when the table is empty, and loadEntries reads null as no entries. Two rows
     * with keys a and b, the second disabled, give "a\n-b".
     */
    private String
    exportEntries() {
        if (entryTableModel.getRowCount() == 0)
            return null;

        StringBuilder strings = new StringBuilder();
        for (int i = 0; i < entryTableModel.getRowCount(); ++i) {
            QualifiedName entry = (QualifiedName)entryTableModel.getRow(i);
            if (i > 0)
                strings.append('\n');
            if (!QualifiedName.isEnabledOf(entry))
                strings.append('-');
            strings.append(QualifiedName.keyOf(entry));
        }
        return strings.toString();
    }


    /**
     * All toolbar buttons are first enabled or disabled by whether any row is selected. The
     * lookups after that override this: four buttons stay enabled regardless and one needs exactly
     * one row. Changing the order would undo those overrides.
     */
    private void
    updateButtons(int selectedRows) {
        toolbar.setButtonsEnabled(selectedRows > 0);
        toolbar.findButton(strings[44]).setEnabled(true);
        toolbar.findButton(strings[16]).setEnabled(true);
        toolbar.findButton(strings[37]).setEnabled(selectedRows == 1);
        toolbar.findButton(strings[36]).setEnabled(true);
        toolbar.findButton(strings[9]).setEnabled(true);
    }


    private void
    loadEntries(String clipText) {
        // Clearing first keeps repeated openings from piling up rows. A null store text leaves the
        // table empty.
        entryTableModel.clearRows();
        if (clipText == null)
            return;

        for (String line : clipText.split("\n")) {
            boolean enabled = true;
            if (!"".isEmpty() && line.startsWith("")) {
                line = line.substring(1);
                enabled = false;
            }
            try {
                // Unlike paste, stored lines are not normalized. Lines the constructor rejects are
                // skipped, and duplicates are dropped.
                QualifiedName entry = new QualifiedName(line);
                if (!enabled)
                    QualifiedName.setEnabledOf(entry, false);
                if (!entryTableModel.containsRow(entry))
                    entryTableModel.addRow(entry);
            } catch (InvalidNameException ex) {}
        }
    }


    /**
     * Only a one-character string has its character XORed with 0x58; longer strings are returned
     * unchanged. The array is a fresh copy, so changing it leaves text untouched.
     */
    private static char[]
    toKeyChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x58;
        return chars;
    }


    /**
     * Each character is XORed with key ^ mask, where mask cycles through seven values by position,
     * so position 7 reuses 37. With key 79, position 0 uses 79 ^ 37 = 106. The result is interned.
     */
    private static String
    unscrambleString(int key, char[] chars) {
        for (int n = 0; n < chars.length; ++n) {
            int mask;
            switch (n % 7) {
            case 0:  mask = 37; break;
            case 1:  mask = 32; break;
            case 2:  mask = 9;  break;
            case 3:  mask = 77; break;
            case 4:  mask = 90; break;
            case 5:  mask = 4;  break;
            default: mask = 88; break;
            }
            chars[n] = (char)(chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }



    /**
     * Holds 62 slots, read by index throughout the class.
     */
    private static final String[] strings;
    // Decodes the string table in two passes of length-prefixed chunks
    static {
        String[] out = new String[62];
        // Slots that receive no value stay empty rather than null, so calls such as
        // strings[10].isEmpty() have a string to work on.
        Arrays.fill(out, "");
        int out_i = 0;
        String tmp = "";
        int len = tmp.length();
        char c = 5;
        int i = -1;
        outer:
        while (len > 0) {
            int key = 79;
            // ++i runs before i + c is evaluated, so the chunk is the c characters after the
            // length character at i.
            String d = tmp.substring(++i, i + c);
            int j = -1;
            for (;;) {
                String str = unscrambleString(key, toKeyChars(d));
                // j is 0 only in the second pass, which ends the whole loop once its source is
                // used up.
                if (j == 0) {
                    out[out_i++] = str;
                    if ((i += c) < len)
                        c = tmp.charAt(i);
                    else
                        break outer;
                } else {
                    out[out_i++] = str;
                    // While the first source has more chunks, outer restarts with key 79. When it
                    // is used up, the second source starts with length 8, key 10 and j 0.
                    if ((i += c) < len) {
                        c = tmp.charAt(i);
                        continue outer;
                    }
                    tmp = "";
                    len = tmp.length();
                    c = 8;
                    i = -1;
                }
                key = 10;
                d = tmp.substring(++i, i + c);
                j = 0;
            }
        }
        strings = out;
        // Compiled only after the table is filled, because the pattern text is strings[10].
        identifierPattern = Pattern.compile(strings[10]);
    }
}
