/*
 * Form panel, shown in a non-modal dialog, for choosing how the generic linked view lays out a
 * structure and which fields it displays. One tab pairs a combo of the view's structure options
 * with a combo of four type handlers, plus a settings area that shows the current type's own
 * panel. The other tab holds a field selector, which is refreshed from the current wrapper and
 * node fields whenever that tab is chosen. Button commands apply the choice to the view, reset to
 * the first option, hide the dialog or open help. Labels and commands come from a string table
 * filled once in the static initializer.
 */
package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

import solsavo.tool.SolsaVoDialog;

import unnamed.SwingHelper;
import unnamed.UndoComboBox;
import unnamed.ExtendedComboBox;
import unnamed.FormPanel;

class StructureChooser extends FormPanel implements ActionListener {
    final GenericLinkedView view;
    /**
     * Created lazily by showDialog and cleared by DialogCloseHandler when the owner window closes.
     */
    private JDialog dialog;
    private JComboBox<StructureTypeProvider> handlerCombo;
    private JComboBox<String> structureCombo;
    private JPanel settingsPanel;
    /**
     * The structure type being edited; null until setStructureOptions, a reset or a combo choice
     * sets it.
     */
    private GenericLinkedView.StructureType structureType;
    private FieldSelector fieldsPanel;
    /**
     * Set while code selects a structure combo entry itself, so the combo's action listener does
     * not react.
     */
    private boolean ignoreActionEvents;
    /**
     * Set while setStructureType syncs the handler combo, so its item listener does not replace
     * the type a second time.
     */
    private boolean ignoreItemEvents;

    /**
     * Filled only by the static initializer; its indexes pick labels and action commands.
     */
    private static final String[] strings;
    StructureChooser(GenericLinkedView view) {
        super();
        this.view = view;

        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel chooserPanel = createStructurePanel();
        JPanel panel2 = createFieldsPanel();
        tabbedPane.add(strings[9], chooserPanel);
        tabbedPane.add(strings[2], panel2);
        add(tabbedPane, 615);
        // The first button label depends on whether a help handler is installed.
        addButtons(GenericLinkedView.helpHandler == null ? strings[5] : strings[7], null, 515, this);

        // Reacts only when the fields tab becomes selected, and passes the wrapper field and then
        // the node field as the current fields.
        tabbedPane.addChangeListener(e -> {
            Component selectedComponent = tabbedPane.getSelectedComponent();
            if (selectedComponent != panel2) {
                return;
            }
            List fieldItems = new ArrayList<>();
            fieldItems.add(structureType.getCurrentWrapperField());
            fieldItems.add(structureType.getCurrentNodeField());

            fieldsPanel.setCurrentFields(fieldItems);
        });
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands are matched against string table entries, so button texts and these checks must
        // use the same entries.
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals(StructureChooser.strings[8])) {
            dialog.setVisible(false);
        }
        else if (actionCommand.equals(StructureChooser.strings[1]) || actionCommand.equals(StructureChooser.strings[14])) {
            // A new structure is built from the type's settings and given the display fields
            // chosen for the current wrapper field.
            view.currentStructure = structureType.createFromSettings();
            view.currentStructure.displayFields = fieldsPanel.getDisplayFields(structureType.getCurrentWrapperField());

            boolean userCreated = false;
            // The structure counts as user created when there are no options or it differs from
            // the first option; the |= keeps the flag once it is set.
            if (view.structureOptions.size() == 0 || !view.structureOptions.get(0).structureType.equals(view.currentStructure)) {
                userCreated = true;
            }
            view.currentStructure.userCreated |= userCreated;

            boolean fieldsMod = false;
            // In the same way, fieldsMod is set when there are no options or the displayed fields
            // differ from the first option's fields.
            if (view.structureOptions.size() == 0 || GenericLinkedView.fieldsDiffer(view.structureOptions.get(0).structureType.displayFields, view.currentStructure.displayFields)) {
                fieldsMod = true;
            }
            view.currentStructure.fieldsMod |= fieldsMod;
            if (actionCommand.equals(StructureChooser.strings[1])) {
                dialog.setVisible(false);
            }
            // The view context is updated and notified only after the structure and its flags are
            // complete.
            view.viewContext.update();
            view.viewContext.stateChanged();
        }
        else if (actionCommand.equals(StructureChooser.strings[6])) {
            if (view.structureOptions.size() > 0) {
                // The flag keeps the combo's action listener from running for this selection,
                // because setStructureType is called explicitly next with the same option.
                ignoreActionEvents = true;
                structureCombo.setSelectedIndex(0);
                ignoreActionEvents = false;
                setStructureType(view.structureOptions.get(0).structureType, true);
            }
            else {
                // With no options, reset falls back to a new list structure type.
                setStructureType(new GenericLinkedView.ListStructureType(), true);
            }
        }
        else if (actionCommand.equals(StructureChooser.strings[4])) {
            if (GenericLinkedView.helpHandler != null) {
                GenericLinkedView.helpHandler.help(this);
            }
        }
    }

    public void setStructureOptions(List<GenericLinkedView.StructureTypeOption> structOpts, GenericLinkedView.StructureType structType, List<SortableName> sortableNames) {
        // Replaces the view's option list; each option's full description is added to the
        // structure combo in option order.
        view.structureOptions = structOpts;
        int selectedIndex = -1;

        for (int index = 0; index < view.structureOptions.size(); index++) {
            GenericLinkedView.StructureTypeOption option = view.structureOptions.get(index);
            // If several options equal structType, the last match wins because the loop does not
            // stop.
            if (option.structureType.equals(structType)) {
                selectedIndex = index;
            }
            structureCombo.addItem(option.structureType.getFullDescription());
        }

        if (selectedIndex >= 0) {
            // No direct setStructureType call is made here; the chosen option is applied through
            // the structure combo's action listener, which is not suppressed at this point.
            structureCombo.setSelectedIndex(selectedIndex);
        }
        else if (structType != null) {
            setStructureType(structType, true);
        }
        else {
            setStructureType(new GenericLinkedView.ListStructureType(), true);
        }
        fieldsPanel.setSortableNames(sortableNames);
    }

    public void showDialog(Component component) {
        // The dialog is made once and reused. Its owner's close handler disposes it, and the next
        // call then makes a new one.
        if (dialog == null) {
            dialog = SolsaVoDialog.createDialog(component, false);
            dialog.setContentPane(this);
            Window parentWindow = dialog.getOwner();
            if (parentWindow != null) {
                parentWindow.addWindowListener(new DialogCloseHandler(this));
            }
        }
        // Title, size and position are refreshed on every call, so the title follows the view
        // context's current expression.
        dialog.setTitle(strings[10] + view.viewContext.getExpression());
        dialog.pack();
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
    }

    private JPanel createFieldsPanel() {
        FormPanel fieldsPanel = new FormPanel();
        fieldsPanel.addLabel(strings[11], 34305);
        // The local form panel shadows the field of the same name; this.fieldsPanel is the
        // FieldSelector that the rest of the class uses.
        this.fieldsPanel = new FieldSelector();
        fieldsPanel.add(this.fieldsPanel, 31);
        return fieldsPanel;
    }

    private JPanel createStructurePanel() {
        FormPanel chooserPanel = new FormPanel();
        // Add combo for chosen data structure.
        structureCombo = new ExtendedComboBox<>(strings[12]);
        chooserPanel.addLabel(strings[9], 34305);
        chooserPanel.add(structureCombo, 3);

        // Combo for the structure type handlers.
        handlerCombo = new UndoComboBox<>(strings[0]);
        // The four handlers are listed in a fixed order; setStructureType later selects whichever
        // one view.getHandler returns for a type.
        handlerCombo.addItem(view.firstHandler);
        handlerCombo.addItem(view.secondHandler);
        handlerCombo.addItem(view.thirdHandler);
        handlerCombo.addItem(view.fourthHandler);

        FormPanel optionsPanel = new FormPanel();
        JScrollPane scrollPane = new JScrollPane(optionsPanel);
        scrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        optionsPanel.addLabel(strings[13], 33536);
        optionsPanel.add(handlerCombo, 33289);
        // Holder whose single child is swapped for the current structure type's settings panel.
        settingsPanel = new JPanel(false);
        settingsPanel.setLayout(new BorderLayout());
        optionsPanel.add(settingsPanel, 4127);
        chooserPanel.add(scrollPane, 31);

        handlerCombo.addItemListener(e -> {
            // Only selection events (ItemEvent.SELECTED is 1) react; the deselection of the old
            // item is ignored.
            if (e.getStateChange() != 1) {
                return;
            }
            if (ignoreItemEvents) {
                return;
            }
            // Choosing a handler takes a structure type from it without resyncing the handler
            // combo, then shows that type's settings panel.
            StructureTypeProvider selectedValue = SwingHelper.getSelectedValue(handlerCombo);
            GenericLinkedView.StructureType newStructure = selectedValue.getStructureType();
            setStructureType(newStructure, false);
            settingsPanel.removeAll();
            settingsPanel.add(structureType.getSettingsPanel());
            settingsPanel.revalidate();
        });

        structureCombo.addActionListener(e -> {
            if (ignoreActionEvents) {
                return;
            }
            // The selected index goes straight into view.structureOptions, so combo items and
            // options must stay in the same order.
            int selectedIndex = structureCombo.getSelectedIndex();
            GenericLinkedView.StructureTypeOption option = view.structureOptions.get(selectedIndex);
            setStructureType(option.structureType, true);
        });

        return chooserPanel;
    }

    /**
     * The boolean parameter shadows the settingsPanel field, so the field is reached as
     * StructureChooser.this.settingsPanel. A true value syncs the handler combo to the new type.
     */
    private void setStructureType(GenericLinkedView.StructureType structType, boolean settingsPanel) {
        if (structureType != null) {
            StructureTypeProvider provider = view.getHandler(structureType);
            // The outgoing type is handed back to its own provider before the switch.
            provider.setStructureType(structureType);
        }
        this.structureType = structType;

        StructureChooser.this.settingsPanel.removeAll();

        if (settingsPanel) {
            // The item listener is muted so that selecting the provider does not fetch another
            // type from it and replace structType.
            ignoreItemEvents = true;
            StructureTypeProvider provider = view.getHandler(this.structureType);
            handlerCombo.setSelectedItem(provider);
            ignoreItemEvents = false;
        }
        StructureChooser.this.settingsPanel.add(this.structureType.getSettingsPanel());

        // revalidate lays out the swapped-in panel and repaint shows it.
        StructureChooser.this.settingsPanel.revalidate();
        StructureChooser.this.settingsPanel.repaint();
    }

    static JDialog getDialog(StructureChooser chooser) {
        return chooser.dialog;
    }

    static JDialog setDialog(StructureChooser chooser, JDialog dialog) {
        chooser.dialog = dialog;
        return dialog;
    }

    /**
     * Only a single-character input is first xored with 5; longer inputs are returned unchanged.
     * The array is the string's own copy, which decryptChars then changes in place.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 5);
        }
        return chars;
    }

    // Each char is xored with the key and a mask chosen by its position.
    private static String decryptChars(int goal, char[] x) {
        // The mask repeats every 7 positions, and the result is interned so that equal decoded
        // strings share one instance.
        int len = x.length;
        char[] chars = x;
        int xorkey = goal;
        for(int i = 0; i < len; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 60;
                    break;
                default:
                    mask = 5;
                    break;
            }
            // For example, key 120 at position 3 xors the char with 120 ^ 114 = 10.
            chars[i] = (char)(chars[i] ^ (xorkey ^ mask));
        }
        return new String(chars).intern();
    }

    // Decodes the string table.
    static {
        // Fifteen slots, each starting as an empty string, so an index that receives no decoded
        // entry still reads as non-null.
        String[] decoded = new String[15];
        java.util.Arrays.fill(decoded, "");
        int offset = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk's length is fixed at 14; after that, each chunk is preceded by one char
        // that gives its length.
        char chunkLength = 14;
        int position = -1;
        outer:
        while(encodedLength > 0) {
            // Chunks are taken in pairs: the first of a pair is decoded with key 120, and the next
            // one with key 115 in mode 0.
            int xorkey = 120;
            ++position;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while(true) {
                String out = decryptChars(xorkey, toXorChars(chunk));
                switch(mode) {
                    case 0:
                        decoded[offset++] = out;
                        position += chunkLength;
                        // After a mode-0 chunk, running past the end of the encoded text ends the
                        // whole decoding loop.
                        if(position < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[offset++] = out;
                        position += chunkLength;
                        if(position < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }

                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = 14;
                        position = -1;
                        break;
                }
                xorkey = 115;
                ++position;
                chunk = encoded.substring(position, position + chunkLength);
                mode = 0;
            }
        }
        // The table is published to the static field only after the loop ends.
        strings = decoded;
    }
}
