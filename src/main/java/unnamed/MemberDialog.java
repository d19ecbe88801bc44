package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class MemberDialog {

    // Sort order choices.
    private static Comparator<Member> nameOrder;

    private static Comparator<Member> signatureOrder;
    
    private static Comparator<Member> categoryOrder;
    
    private static Comparator<Member> declarationOrder;
    
    private static int lastSortIndex = -1;
    
    private static SortOrder defaultSort;
    
    private static SortOrder[] sortOrders;

    private static boolean keepOpenFlag;
    
    static ResultHandler errorReporter = message -> {
        if (message != null) {
            OptionDialog.showWarning(MainFrame.getInstance(), message);
        }
    };

    JDialog dialog;

    // Selected target object
    JComboBox<Target> targetCombo;

    // For normal construction, the basic dialog elements are a scrollable list
    // of members, a form panel for displaying and editing details about
    // the currently selected member, and a list of controls for selecting
    // alternate value sets for the items in the detail panel.
    private DefaultListModel<Member> listModel;

    private JList<Member> memberList;

    private List<? extends Member> members;

    private JCheckBox warnCheck;

    private JCheckBox memberCheck;

    private JCheckBox skipCheck;

    // Static target and visibility controls and modifiable filters and
    // sort order
    private JCheckBox inheritedCheck;

    private JCheckBox filterCheck;

    private JCheckBox syntheticCheck;

    private JComboBox<Target> visibilityCombo;

    private JComboBox<SortOrder> sortCombo;
    
    private JComboBox<FilterOption> filterCombo;

    // The detail panel shows a label for the selected member, its argument
    // fields and the option checkboxes that apply to it.
    private FormPanel detailPanel;

    private JButton sourceButton;

    private JButton okButton;

    private PasteEnabledTextBox[] argFields;

    private EditableTextBox[] arrayFields;

    private JTextField nameField;

    private Object targetObject;

    private String targetName;

    private String title;

    private DialogMode mode;

    private ArgValueSource valueProvider;

    // A resource string for the source editor.
    private String sourcePath;

    // set while the dialog is being resized for new detail contents
    boolean updating;
    
    private PinToggleButton pinButton;

    private boolean running;

    private ResultHandler resultCallback =
        result -> onResult(result);

    private ActionListener actionHandler = event -> {
        String actionCommand = event.getActionCommand();
        if (!strings[56].isEmpty() && actionCommand.equals(strings[56])) {
            keepOpenFlag = ((AbstractButton) event.getSource()).isSelected();
        } else if (event.getSource() instanceof JCheckBox) {
            refreshList();
        } else if (event.getSource() instanceof JComboBox) {
            updateFilterEnabled();
            refreshList();
        } else if (!actionCommand.equals(strings[8])
                && !actionCommand.equals(strings[28])) {
            if (actionCommand.equals(strings[15])) {
                dialog.dispose();
            } else if (actionCommand.equals(strings[57]) && sourcePath != null) {
                Feedback.showSource(sourcePath, dialog);
            }
        } else {
            invokeSelected();
        }
    };

    /**
     * Creates and shows the dialog.
     * 
     * @param parent the owner component
     * @param members the list of members to display
     * @param mode the creation mode
     * @param valueProvider value provider for method arguments
     * @param targetObject the object on which to invoke
     * @param targetName the name of the invocation target (for use by the
     * value provider)
     * @param title the dialog title
     * @param visibilityModel items for the visibility combo box
     * @param visibilityIdx the initial selected index of the visibility combo
     * box
     * @param targetModel items for the target combo box
     * @param targetIdx the initial selected index of the target combo box
     * @param linkPanel the panel the dialog registers a cancel listener with
     */
    public MemberDialog(Component parent, List<? extends Member> members,
            DialogMode mode, ArgValueSource valueProvider,
            Object targetObject, String targetName, String title,
            Target[] visibilityModel, int visibilityIdx, Target[] targetModel,
            int targetIdx, DebuggerPanel linkPanel) {
        this.mode = mode;
        this.members = members;
        this.valueProvider = valueProvider;
        this.targetObject = targetObject;
        this.targetName = targetName;
        this.title = title;
        
        dialog = SolsaVoDialog.createDialog(parent, false);
        buildUi(visibilityModel, visibilityIdx, targetModel, targetIdx, linkPanel);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    /**
     * Translates the name of a member method to the file name of
     * a source file. Returns null if the member has no source name or
     * no class name.
     */
    private static String resolveSourcePath(Member member) {
        String sourceName = member.getSourceName();
        if (sourceName == null) {
            return null;
        }
        String className = member.getClassName();
        if (className.equals("")) {
            return null;
        }

        if ((!className.startsWith(strings[3]))
                && (!className.startsWith(strings[25]))) {
            SourceFile srcFile = MainFrame.getInstance().getSourceFile();
            if (srcFile == null) {
                srcFile = ClassPathRegistry.getDefault();
            }
            return MainFrame.findSource(srcFile, true, className,
                    sourceName);
        } else {
            String sourceRoot =
                MainFrame.getInstance().getSourceRoot();
            String relPath = Feedback.relativePath(
                    sourceName, sourceRoot);
            return (sourceRoot + "") + className.replace('.', '/')
                + strings[18] + relPath;
        }
    }

    /**
     * Refreshes the list display based on the currently selected visibility
     * and sort criteria.
     */
    private void refreshList() {
        // don't refresh if the list is not yet created.
        if (memberList == null) {
            return;
        }
        
        String filterClass = null;
        
        // if there is a filter, use the filter instead of the visibility
        // selection.
        FilterMode filterMode = FilterMode.SHOW_DEFAULT;
        boolean fcIncludeInherited = false;
        if (filterCombo != null) {
            FilterOption option = SwingHelper.getSelectedValue(filterCombo);
            if (option != null) {
                filterMode = FilterOption.getMode(option);
                if (filterMode == FilterMode.SHOW_DECLARED_IN) {
                    fcIncludeInherited = FilterOption.isIncludeInherited(
                            option);
                }
                filterClass = FilterOption.getClassName(option);
            }
        }

        // get to the right form of visibility, if specified
        int visibility = SwingHelper.getSelectedValue(
                targetCombo).getKind();

        // remove the old contents of the list
        listModel.removeAllElements();

        // iterate over the array looking for matching methods
        Set<Member> set = new HashSet<>();
        Map<String, Member> inheritedMap = (filterMode == FilterMode.SHOW_DEFAULT ? new HashMap<>() : null);
        Map<String, Member> visibleMap = (filterMode == FilterMode.SHOW_DEFAULT ? new HashMap<>() : null);
        boolean includeInherited = ((filterMode != FilterMode.SHOW_ALL)
                && (inheritedCheck != null) && !inheritedCheck.isSelected());
        
        for (Iterator<? extends Member> i = members.iterator();
                i.hasNext();) {

            // if the current method violates the global filters,
            // skip it.
            Member member = i.next();
            if (((filterMode != FilterMode.SHOW_ALL)
                    && (filterCheck != null) && !filterCheck.isSelected()
                    && isFilteredOut(member))
                    || ((filterMode != FilterMode.SHOW_ALL)
                    && ((syntheticCheck == null)
                    || !syntheticCheck.isSelected()) && member.isSynthetic())) {
                continue;
            }

            // Members of this particular declaring class are saved in a map
            // by key, so that they can replace inaccessible members later.
            if (member.getClassName().equals(strings[30])) {
                if (inheritedMap != null) {
                    inheritedMap.put(member.getKey(), member);
                }
                if ((filterMode != FilterMode.SHOW_ALL)
                        && !fcIncludeInherited && (inheritedCheck != null)
                        && !inheritedCheck.isSelected()) {
                    continue;
                }
            }

            // skip members that are not accessible or not declared in the
            // selected filter class
            if ((filterMode == FilterMode.SHOW_VISIBLE)
                    && !member.isAccessibleAt(visibility) ||
                    (filterMode == FilterMode.SHOW_DECLARED_IN)
                    && (filterClass != null)
                    && !member.getClassName().equals(filterClass)) {
                continue;
            }

            // in the default mode, keep only the most accessible member
            // for each key.
            if (filterMode == FilterMode.SHOW_DEFAULT) {
                String key = member.getKey();
                Member visible =
                    visibleMap.get(key);
                if (visible != null) {
                    if (member.isAccessibleAt(visibility) && !visible.isAccessibleAt(visibility)) {
                        set.remove(visible);
                    } else {
                        continue;
                    }
                }
                visibleMap.put(key, member);
            }

            // ok... it's a match...
            set.add(member);
        }

        // Replace inaccessible members by an accessible member with the
        // same key from the saved map.
        if (includeInherited && !fcIncludeInherited
                && (inheritedMap != null)) {
            for (Iterator<Member> i = new HashSet<>(set).iterator(); i.hasNext();) {
                Member member = i.next();
                if (member.isAccessibleAt(visibility)) {
                    continue;
                }
                Member object =
                    inheritedMap.get(member.getKey());
                if (object != null) {
                    if (object.isAccessibleAt(visibility)) {
                        set.remove(member);
                        set.add(object);
                    }
                }
            }
        }

        // use the selected sort order, if there is one.
        List<Member> sorted = new ArrayList<>(set);
        boolean sortByDecl = true;
        if (sortCombo != null) {
            SortOrder order = SwingHelper.getSelectedValue(sortCombo);
            Comparator<Member> comparator = SortOrder.getComparator(order);
            if (comparator != null) {
                sortByDecl = false;
                Collections.sort(sorted, comparator);
            }
        }
        
        // if there is no sort order comparator, sort the list
        // in declaration order
        if (sortByDecl == true) {
            Collections.sort(sorted, declarationOrder);
        }
        listModel.setSize(sorted.size());
        for (int i = 0; i < sorted.size(); i++) {
            listModel.set(i, sorted.get(i));
        }

        // update the components that depend on the selected method.
        // first indictate that no method has been selected, since
        // none necessarily is selected by the model update operation.
        showDetails(null);
    }

    /**
     * Refreshes the argument value choices of the selected member.
     */
    final void refreshArgValues() {
        Member selected = memberList.getSelectedValue();
        if (selected != null) {
            populateArgCombos(selected);
        }
    }

    /**
     * Builds the dialog contents.
     */
    private void buildUi(Target[] visibilityModel, int visibilityIdx,
            Target[] targetModel, int targetIdx,
            DebuggerPanel linkPanel) {

        // register a cancel listener with the link panel, and a window
        // listener on the dialog.
        CancelListener cancelListener = new CancelListener(this);
        linkPanel.addSessionHook(cancelListener);
        dialog.addWindowListener(new MemberCloseListener(this, linkPanel,
                cancelListener));

        Collections.sort(members);

        // see if there are any synthetic methods
        boolean showSynthetic = false;
        for (Iterator<? extends Member> i = members.iterator(); i.hasNext();) {
            if (i.next().isSynthetic()) {
                showSynthetic = true;
                break;
            }
        }
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        if (mode == DialogMode.CONSTRUCTOR) {
            dialog.setTitle(strings[27] + title);
        } else {
            dialog.setTitle(strings[43] + title);
        }
        Container cp = dialog.getContentPane();
        FormPanel top = new FormPanel();

        FormPanel topRow = new FormPanel();

        pinButton = new PinToggleButton(strings[42],
                strings[0], IconFactory.getIcon(IconKind.PIN),
                IconFactory.getIcon(IconKind.PIN_OFF),
                strings[29], false);
        pinButton.setMargin(new Insets(0, 0, 0, 0));
        topRow.add(pinButton, 33280);

        JTextField titleField = new LabeledTextField(strings[16]);
        titleField.setEditable(false);
        titleField.setText(title);
        topRow.add(titleField, 523);
        top.add(topRow, 1411);
        topRow.endRow();

        targetCombo = new LabeledComboBox<Target>(strings[34]);
        targetCombo.setMaximumRowCount(15);
        targetCombo.setEditable(false);
        targetCombo.addActionListener(ev -> {
            String cmd = ev.getActionCommand();
            if (!cmd.equals(strings[10])) {
                return;
            }
            refreshList();
        });
        int targetCount = targetModel.length;
        for (int i = 0; i < targetCount; i++) {
            targetCombo.addItem(targetModel[i]);
        }
        targetCombo.setSelectedIndex(targetIdx);
        if (mode != DialogMode.CONSTRUCTOR) {
            FormPanel targetPanel = new FormPanel();
            targetPanel.add(new MinSizeLabel(strings[45]), 33024);
            targetPanel.add(targetCombo, 11);
            top.add(targetPanel, 1411);
        }
        if (mode != DialogMode.CONSTRUCTOR) {
            memberCheck = new JCheckBox(strings[36]);
            memberCheck.setSelected(false);
            skipCheck = new JCheckBox(strings[47]);
            skipCheck.addActionListener(actionHandler);
            warnCheck = new JCheckBox(strings[19]);
        }
        
        // add in the visibility combo box.
        if (mode != DialogMode.CONSTRUCTOR) {
            FormPanel visPanel = new FormPanel();
            visPanel.addLabel(strings[5], 0);
            visibilityCombo = new ExtendedComboBox<Target>(strings[49]);
            visibilityCombo.setMaximumRowCount(15);
            int visCount = visibilityModel.length;
            for (int i = 0; i < visCount; i++) {
                visibilityCombo.addItem(visibilityModel[i]);
            }
            visibilityCombo.setSelectedIndex(visibilityIdx);
            visibilityCombo.addItemListener(ev -> {
                if (ev.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                refreshList();
            });
            visPanel.add(visibilityCombo, 154);
            visPanel.endRow();
            top.add(visPanel, 1411);
        }

        // The filter panel holds the filter by class combo box, or for
        // constructors the synthetic check.  If there aren't any synthetic
        // constructors, don't create the panel at all.
        boolean createFilterPanel = showSynthetic
                || (mode != DialogMode.CONSTRUCTOR);
        FormPanel filterPanel = null;
        if (createFilterPanel) {
            filterPanel = new FormPanel();
            filterPanel.addLabel(strings[22], 0);
        }

        // the filter combo box contains the list of classes that declared
        // members in the original class list.  this combo only displays if
        // the dialog is creating a method, not a constructor.
        if (mode != DialogMode.CONSTRUCTOR) {
            filterCombo = new UndoComboBox<>(strings[41]);
            filterCombo.setMaximumRowCount(15);
            filterPanel.add(filterCombo, 11);
        } else if (showSynthetic) {
            syntheticCheck = new JCheckBox(strings[38]);
            syntheticCheck.addActionListener(actionHandler);
            filterPanel.add(syntheticCheck, 32777);
        }
        if (createFilterPanel) {
            filterPanel.endRow();
            top.add(filterPanel, 1411);
        }
        
        // add in the sort combo box.
        if (mode != DialogMode.CONSTRUCTOR) {
            FormPanel sortPanel = new FormPanel();
            inheritedCheck = new JCheckBox(strings[20]);
            inheritedCheck.addActionListener(actionHandler);
            sortPanel.add(inheritedCheck, 256);
            filterCheck = new JCheckBox(strings[50]);
            filterCheck.setSelected(true);
            filterCheck.addActionListener(actionHandler);
            sortPanel.add(filterCheck, 0);
            sortPanel.addLabel(strings[1], 0);
            sortCombo = new UndoComboBox<>(strings[24]);

            // fill in the sort orders and restore the last selection.
            int sortCount = sortOrders.length;
            for (int i = 0; i < sortCount; i++) {
                sortCombo.addItem(sortOrders[i]);
            }
            if (lastSortIndex >= 0) {
                sortCombo.setSelectedIndex(lastSortIndex);
            } else {
                sortCombo.setSelectedItem(defaultSort);
            }
            sortCombo.addItemListener(ev -> {
                if (ev.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                lastSortIndex = sortCombo.getSelectedIndex();
                refreshList();
            });
            sortPanel.add(sortCombo, 154);
            sortPanel.endRow();
            top.add(sortPanel, 1411);
        }

        if (mode == DialogMode.CONSTRUCTOR) {
            String nameLabelStr =
                strings[17];
            top.addLabel(nameLabelStr + strings[48], 1027);
            nameField = new LabeledTextField(nameLabelStr);
            nameField.setText(valueProvider.getValue(targetName, null));
            top.add(nameField, 3);
        }
        listModel = new DefaultListModel<Member>();
        memberList = new TruncatingTipList<Member>(
                listModel, strings[35]);
        memberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        memberList.addListSelectionListener(lse -> {
            if (lse.getValueIsAdjusting()) {
                // don't process intermediate selections
                return;
            }
            Member selectedMethod = memberList.getSelectedValue();

            // if there is no object selected, display generic details
            // and leave.
            if (selectedMethod == null) {
                showDetails(null);
                return;
            }

            // show the details of the selected member.
            showDetails(selectedMethod);
        });
        memberList.setCellRenderer(new MemberCellRenderer(this, null));
        top.add(new MemberListPane(this, memberList), 1055);
        detailPanel = new FormPanel();
        top.add(detailPanel, 387);
        cp.add(top);
        String okString = (mode == DialogMode.CONSTRUCTOR) ? strings[2] : strings[53];
        ButtonBar2 buttons =
            top.addButtons(okString + strings[21], okString, 515,
                actionHandler);
        sourceButton = buttons.findButton(strings[46]);
        okButton = buttons.findButton(okString);
        if (mode != DialogMode.CONSTRUCTOR) {

            // Construct and load up the UNIQUE class names for
            // the filter combo.  First, gather up all the unique strings ...
            // keep the first member found with a given name so that the user
            // can select from the appropriate list.
            Set<String> addedClasses = new HashSet<String>();
            List<Member> classes = new ArrayList<Member>();
            for (Iterator<? extends Member> i = members.iterator();
                    i.hasNext();) {
                Member next = i.next();
                String cn = next.getClassName();
                if (!addedClasses.contains(cn)) {
                    addedClasses.add(cn);
                    classes.add(next);
                }
            }
            Collections.sort(classes, declarationOrder);
            filterCombo.addItem(new FilterOption(null,
                    FilterMode.SHOW_DEFAULT));
            filterCombo.addItem(new FilterOption(null,
                    FilterMode.SHOW_ALL));
            filterCombo.addItem(new FilterOption(null,
                    FilterMode.SHOW_VISIBLE));
            for (Iterator<Member> i = classes.iterator(); i.hasNext();) {
                String cn = i.next().getClassName();
                filterCombo.addItem(new FilterOption(cn,
                        FilterMode.SHOW_DECLARED_IN));
            }
            filterCombo.addActionListener(actionHandler);
        }
        updateFilterEnabled();
        refreshList();

        // preselect the method if there is only one
        if ((mode == DialogMode.CONSTRUCTOR) && (listModel.getSize() == 1)) {
            memberList.setSelectedIndex(0);
        }
    }

    /**
     * Handles a notification that the user has pressed OK.
     */
    private void invokeSelected() {
        Member selected = memberList.getSelectedValue();
        if ((selected == null) || (argFields == null)) {
            return;
        }
        String name = null;
        if (nameField != null) {
            name = nameField.getText();
        }
        String[] arrays = null;
        if (arrayFields != null) {
            arrays = new String[arrayFields.length];
            boolean allEmpty = true;
            for (int a = 0; a < arrayFields.length; a++) {
                String value = arrayFields[a].initialize();
                if (value == null) {
                    value = "";
                }
                if (!value.equals("")) {
                    allEmpty = false;
                }
                arrays[a] = value;
            }
            if (allEmpty) {
                arrays = null;
            }
        }
        String[] arguments = new String[argFields.length];
        for (int i = 0; i < argFields.length; i++) {
            String value = argFields[i].initialize();
            if (value == null) {
                value = "";
            }
            arguments[i] = value;
        }
        boolean firstCall = false;
        if ((warnCheck != null) && warnCheck.isSelected()) {
            firstCall = true;
        }

        boolean classCall = false;
        if (mode != DialogMode.CONSTRUCTOR) {
            classCall = memberCheck.isSelected();
        }
        
        // if the selected member can be run while a session is active,
        // ask the user how to proceed.
        if (selected.isRunnable() && valueProvider.isRunnable() && !skipCheck.isSelected() && (MainFrame.getInstance().getSession() != null)
                && (MainFrame.getInstance().getToolMode() != ToolMode.NONE)) {
            boolean workbench =
                (MainFrame.getInstance().getToolMode() == ToolMode.WORKBENCH);
            String message = strings[44]
                    + (workbench ? strings[31]
                            : strings[37]) + strings[52];
            String title = workbench ? strings[9]
                    : strings[14];
            String acceptLabel = workbench ? strings[6]
                    : strings[23];
            acceptLabel += strings[7];
            String cancelLabel = workbench ? strings[4]
                    : strings[33];
            int response = OptionDialog.showQuestion(dialog,
                    message, title, acceptLabel, cancelLabel).getButton();
            if ((response == 2) || (response == 65535)) {
                return;
            }

            // the user chose to run the class.
            if (response == 0) {
                CommandOptions options = EditorTab.currentOptions();

                // attempt to prepare the class path for use.
                ClassPathRegistry.getInstance().prepare();
                if (ClassPathRegistry.getInstance().hasErrors()) {
                    OptionDialog.showWarning(dialog, strings[54]
                            + (workbench ? strings[39]
                                    : strings[32]));
                    return;
                }

                // submit a run request.
                RunRequest request = new RunRequest(
                        selected.getClassName(), arguments, classCall, dialog);
                MainFrame.getInstance().submitRun(request);
                EditorTab.applyOptions(dialog, options, false);
                return;
            }
        }

        // submit the invocation.
        running = true;
        updateButtons();
        valueProvider
            .submitValue(selected, arrays, arguments, targetObject, firstCall, classCall, name, 
                    title, resultCallback, dialog);
    }

    /**
     * Handles a result update from the value provider.
     */
    private void onResult(String message) {
        running = false;
        updateButtons();
        if (message != null) {
            OptionDialog.showWarning(dialog, message);
            
        // if there's no error, check to see whether the dialog should
        // be disposed or just the name field refreshed.
        } else {
            if (pinButton.isPinned()) {
                if (nameField != null) {
                    nameField.setText(valueProvider.getValue(
                            targetName, nameField.getText()));
                }
            } else {
                dialog.dispose();
            }
        }
    }

    /**
     * Returns a boolean value indicating whether the given member is filtered
     * out based on current visibility settings.
     */
    private boolean isFilteredOut(Member member) {
        if (visibilityCombo == null) {
            return false;
        }
        return !member
            .isVisibleTo(SwingHelper.getSelectedValue(
                visibilityCombo).getKind());
    }

    /**
     * Changes the details panel to bind it to the given method.
     * If the method is null, the panel is cleared to a default
     * state.
     */
    private void showDetails(Member method) {

        // if the method is null and the detail panel is empty, don't resize
        // the window.
        if ((method == null) && (detailPanel.getComponentCount() == 0)) {
            updateButtons();
            return;
        }

        // get the current height of the detail panel
        int oldHeight = detailPanel.getHeight();

        // remove prior contents from the panel
        detailPanel.removeAll();

        // add all the argument entries
        if (method != null) {
            detailPanel
                .addLabel(method.getModifiers() + strings[13]
                        + method.getClassName(), 1027);
            int arrayCount = method.getArrayCount();
            boolean args = false;
            if (arrayCount > 0) {
                detailPanel.addLabel(strings[40], 515);
                args = true;
                arrayFields = new EditableTextBox[arrayCount];
                for (int i = 0; i < arrayCount; i++) {
                    String value = method.getArgument(i).getValue();
                    detailPanel.addLabel(value, 3075);
                    arrayFields[i] = new EditableTextBox(value);
                    arrayFields[i].setEditable(true);
                    detailPanel.add(arrayFields[i], 2051);
                }
            } else {
                arrayFields = null;
            }
            if (mode != DialogMode.CONSTRUCTOR) {
                detailPanel.addLabel(strings[58]
                       + method.getDeclaringClass(), 3
                        | (args ? 0 : 512));
            }
            int argCount = method.getArgCount();
            if (argCount > 0) {
                detailPanel.addLabel(strings[26], 3
                        | (args ? 0 : 512));
            }
            argFields = new PasteEnabledTextBox[argCount];
            for (int i = 0; i < argCount; i++) {
                String value = method.getArg(i).getValue();
                detailPanel.addLabel(value, 3075);
                argFields[i] = new PasteEnabledTextBox(false, value);
                argFields[i].setEditable(true);
                detailPanel.add(argFields[i], 2051);
            }
            populateArgCombos(method);
            sourcePath = resolveSourcePath(method);
        } else {
            sourcePath = null;
            argFields = null;
        }

        // if method was specified, add the invocation checkbox
        if ((method != null) && (mode != DialogMode.CONSTRUCTOR)) {
            detailPanel.add(memberCheck, 1025);
        }

        // reset the warning option and show it for members that have
        // warnings.
        if (warnCheck != null) {
            warnCheck.setSelected(false);
            if ((method != null) && method.hasWarnings()) {
                detailPanel.add(warnCheck, 1025);
            }
        }

        // show the skip option for runnable members while a tool mode is
        // active.
        if ((method != null) && method.isRunnable()
                && (MainFrame.getInstance().getToolMode() != ToolMode.NONE)) {
            detailPanel.add(skipCheck, 1025);
            skipCheck.setSelected(keepOpenFlag);
        }
        
        // update the button states.
        updateButtons();

        // indicate that the dialog is about to be updated, check to see
        // whether a resize is required, and then perform the resize
        // magic before setting the updating status to false.
        updating = true;
        int newHeight = detailPanel.getPreferredSize().height;
        if (oldHeight != newHeight) {
            dialog.setSize(dialog.getWidth(), dialog.getHeight()
                    + newHeight - oldHeight);
            dialog.validate();
        } else {
            detailPanel.validate();
        }
        updating = false;
    }

    /**
     * Updates the enabled state of the OK and source buttons.
     */
    private void updateButtons() {
        Object selected = memberList.getSelectedValue();
        okButton.setEnabled((!running) && (selected != null));
        sourceButton.setEnabled(sourcePath != null);
    }

    ////////////////////////////////////////////////////////////////////////////
    //                           UTILITY METHODS                              //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Updates the enabled state of the inherited and visible checkboxes
     * according to the current selection in the filter combo.
     */
    private void updateFilterEnabled() {
        if (filterCombo == null) {
            return;
        }
        FilterOption option =
            SwingHelper.getSelectedValue(filterCombo);
        if (FilterOption.getMode(option) == FilterMode.SHOW_ALL) {
            inheritedCheck.setEnabled(false);
            filterCheck.setEnabled(false);
            if (syntheticCheck != null) {
                syntheticCheck.setEnabled(false);
            }
        } else {
            if (FilterOption.isIncludeInherited(option)) {
                inheritedCheck.setEnabled(false);
            } else {
                inheritedCheck.setEnabled(true);
            }
            filterCheck.setEnabled(true);
            if (syntheticCheck != null) {
                syntheticCheck.setEnabled(true);
            }
        }
    }

    /**
     * Updates the argument value combo boxes for the given member,
     * keeping the current value of each box selected.
     */
    private void populateArgCombos(Member method) {
        int argCount = method.getArgCount();
        for (int i = 0; i < argCount; i++) {

            // get the values and add them to the combo box.
            List<String> values = valueProvider.getArgValues(
                    method, i);
            String selected = argFields[i].initialize();
            argFields[i].removeAllItems();
            for (Iterator<String> p = values.iterator(); p.hasNext();) {
                argFields[i].addItem(p.next());
            }
            argFields[i].setSelectedItem(selected);
        }
        int arrayCount = method.getArrayCount();
        if (arrayCount > 0) {
            String className = method.getClassName();
            for (int i = 0; i < arrayCount; i++) {

                // get the values and add them to the combo box.
                List<String> values = valueProvider.getArrayValues(
                        className, i);
                String selected = arrayFields[i].initialize();
                arrayFields[i].removeAllItems();
                for (Iterator<String> p = values.iterator(); p.hasNext();) {
                    arrayFields[i].addItem(p.next());
                }
                arrayFields[i].setSelectedItem(selected);
            }
        }
    }

    static boolean checkFilteredOut(MemberDialog memberDialog, Member member) {
        return memberDialog.isFilteredOut(member);
    }

    private static final String strings[];
    
    static {
        // Decodes the string table.
        String decodedStrings[] = new String[59];
        java.util.Arrays.fill(decodedStrings, "");
        int decodedStringsCount = 0;
        String stringTable = "";
        int tableLength = "".length();
        char fragLen = '\u001e';
        int idx = -1;

        fragWhile:
        while (tableLength > 0) {
            int decodeKey = 89;
            idx++;
            String frag = stringTable.substring(idx, idx + fragLen);
            int next = -1;
            while (true) {
                String decodedFrag = decodeString(decodeKey, toKeyChars(frag));
                switch (next) {
                    case 0: {
                        decodedStrings[decodedStringsCount++] = decodedFrag;
                        if ((idx += fragLen) < tableLength) {
                            fragLen = stringTable.charAt(idx);
                            break;
                        }
                        break fragWhile;
                    }
                    default:
                        decodedStrings[decodedStringsCount++] = decodedFrag;
                        if ((idx += fragLen) < tableLength) {
                            fragLen = stringTable.charAt(idx);
                            continue fragWhile;
                        }
                        stringTable = "";
                        tableLength = "".length();
                        fragLen = '\b';
                        idx = -1;
                        break;
                }
                decodeKey = 75;
                idx++;
                frag = stringTable.substring(idx, idx + fragLen);
                next = 0;
            }
        }
        strings = decodedStrings;

        // Order command for ordering rows by name.
        nameOrder = (member1, member2) -> {
            int result = member1.getName().compareToIgnoreCase(member2.getName());
            if (result != 0) {
                return result;
            }
            result = member1.getPackageName().compareToIgnoreCase(member2.getPackageName());
            if (result != 0) {
                return result;
            }
            return member1.compareTo(member2);
        };

        // Order command for ordering rows by signature.
        signatureOrder = (member1, member2) -> {
            int result = member1.compareBySignature(member2);
            if (result != 0) {
                return result;
            }
            return member1.compareTo(member2);
        };

        // Compares two members by their modifiers, followed
        // by their natural order.
        categoryOrder = Comparator.comparing(Member::getModifiers)
                .thenComparing(member -> member);

        // Compares two members based on the standard declaration order.
        declarationOrder = (member1, member2) -> {
            int result = member1.compareByDeclaration(member2);
            if (result != 0) {
                return result;
            }
            return member1.compareTo(member2);
        };

        lastSortIndex = -1;
        defaultSort = new SortOrder(MemberDialog.strings[12], declarationOrder);
        sortOrders = new SortOrder[] {
            defaultSort,
            new SortOrder(MemberDialog.strings[11], signatureOrder),
            new SortOrder(MemberDialog.strings[51], categoryOrder),
            new SortOrder(MemberDialog.strings[55], nameOrder)
        };
    }

    private static char[] toKeyChars(String str) {
        char chars[] = str.toCharArray();
        if (chars.length == 1) {
            // single characters get an extra XOR
            chars[0] ^= 0x29;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int decodeKey = key;
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            int keyChar;
            switch (index % 7) {
            case 0:
                keyChar = 86;
                break;
            case 1:
                keyChar = 71;
                break;
            case 2:
                keyChar = 57;
                break;
            case 3:
                keyChar = 124;
                break;
            case 4:
                keyChar = 37;
                break;
            case 5:
                keyChar = 65;
                break;
            default:
                keyChar = 41;
                break;
            }
            chars[index] ^= decodeKey ^ keyChar;
        }
        return (new String(chars)).intern();
    }
}
