package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public final class DebugMenus
{
    private static boolean compactMenus;
    private static ActionListener actionHandler;
    private static final String[] menuLabels;
    
    private DebugMenus() {
        super();
    }
    
    public static ActionMenu2<MenuContext> createMenu(final ViewerActions capabilities, final ComponentOwner treePanel, final TreePath path, final DebugItem vi, final boolean noViews, final Scope scope, final Component parent) {
        final List<Object> itemList = new ArrayList<Object>();
        EnumSet<ValueOption> viewOptions = null;
        EnumSet<ValueFlag> viewModifiers = null;
        if (vi != null) {
            viewOptions = vi.getOptions();
            viewModifiers = vi.getFlags();
        }
        boolean isExecutable = false;
        if (capabilities.isEditable() && (viewModifiers == null || viewModifiers.contains(ValueFlag.IS_WORKBENCH))) {
            isExecutable = true;
        }
        boolean listItemAdded = false;
        if (!noViews && vi != null && viewOptions.contains(ValueOption.VALUE_VIEW)) {
            addArrayItems(itemList, viewOptions);
            if (!DebugMenus.compactMenus) {
                addWatchItems(itemList, viewOptions, viewModifiers);
            }
            addEditItems(itemList, viewOptions, DebugMenus.compactMenus, capabilities.isEditable(), capabilities.isChangeable(), capabilities.isCreatable());
            addViewItems(itemList, viewOptions);
            if (DebugMenus.compactMenus && viewOptions.contains(ValueOption.CATEGORY_WATCHABLE)) {
                final List<Object> watchSubMenu = new ArrayList<Object>();
                addWatchItems(watchSubMenu, viewOptions, viewModifiers);
                itemList.add(new ActionMenu(65535, DebugMenus.menuLabels[0], '\0', null, false, watchSubMenu.toArray(), DebugMenus.actionHandler));
            }
            else {
                itemList.add(null);
            }
            addNameItems(itemList, viewOptions);
            listItemAdded = true;
        }
        else if (!noViews && vi != null && viewOptions.contains(ValueOption.TYPE_VIEW)) {
            addEditItems(itemList, viewOptions, DebugMenus.compactMenus, capabilities.isEditable(), capabilities.isChangeable(), capabilities.isCreatable());
            listItemAdded = true;
        }
        if (listItemAdded) {
            itemList.add(null);
        }
        listItemAdded = false;
        if (capabilities.isCreatable()) {
            addExtraItems(itemList);
            listItemAdded = true;
        }
        if (listItemAdded && capabilities.isEditable() && (isExecutable || DebugMenus.compactMenus)) {
            itemList.add(null);
        }
        if (isExecutable) {
            final ActionMenuItem methodItem = new ActionMenuItem(DebugMenus.menuLabels[44]);
            itemList.add(methodItem);
            if (vi == null) {
                methodItem.setEnabled(false);
            }
            if (!DebugMenus.compactMenus) {
                itemList.add(new ActionMenuItem(DebugMenus.menuLabels[13]));
            }
        }
        if (capabilities.isEditable() && DebugMenus.compactMenus) {
            itemList.add(new ActionMenuItem(DebugMenus.menuLabels[2]));
        }
        final MenuContext context = new MenuContext(capabilities, treePanel, path, vi, scope, parent);
        final ActionMenu2<MenuContext> popup = new ActionMenu2<>(itemList.toArray(), DebugMenus.actionHandler);
        popup.setContext(context);
        return popup;
    }
    
    public static void setCompactMenus(final boolean isCompact) {
        DebugMenus.compactMenus = isCompact;
    }
    
    private static void addArrayItems(final List<Object> items, final EnumSet<ValueOption> options) {
        if (!options.contains(ValueOption.CATEGORY_ARRAY)) {
            return;
        }
        final boolean isScrollable = options.contains(ValueOption.SCROLL_ARRAY);
        final ActionMenuItem scrollArrayItem = new ActionMenuItem(DebugMenus.menuLabels[40]);
        items.add(scrollArrayItem);
        if (!isScrollable) {
            scrollArrayItem.setEnabled(false);
        }
        final ActionMenuItem scrollMatrixItem = new ActionMenuItem(DebugMenus.menuLabels[25]);
        items.add(scrollMatrixItem);
        if (!isScrollable) {
            scrollMatrixItem.setEnabled(false);
        }
        items.add(null);
    }
    
    private static void addNameItems(final List<Object> items, final EnumSet<ValueOption> options) {
        final boolean isNamed = options.contains(ValueOption.NAMED);
        final ActionMenuItem renameItem = new ActionMenuItem(DebugMenus.menuLabels[21]);
        items.add(renameItem);
        if (!isNamed) {
            renameItem.setEnabled(false);
        }
        final boolean hasText = options.contains(ValueOption.VALUE_STRING);
        final ActionMenuItem copyNameItem = new ActionMenuItem(DebugMenus.menuLabels[10]);
        items.add(copyNameItem);
        if (!hasText) {
            copyNameItem.setEnabled(false);
        }
    }
    
    private static void addEditItems(final List<Object> items, final EnumSet<ValueOption> options, final boolean skipCreate, final boolean isEditable, final boolean allowChanges, final boolean allowCreate) {
        ActionMenuItem editItem = null;
        if (isEditable && options.contains(ValueOption.VALUE_VIEW)) {
            editItem = new ActionMenuItem(DebugMenus.menuLabels[26]);
            if (!skipCreate || !allowCreate || !options.contains(ValueOption.CATEGORY_CREATE_INVOKE)) {
                items.add(editItem);
            }
        }
        if (allowCreate) {
            if (options.contains(ValueOption.CATEGORY_CREATE_INVOKE)) {
                final boolean hasMethods = options.contains(ValueOption.INVOKE);
                final ActionMenuItem invokeItem = new ActionMenuItem(DebugMenus.menuLabels[11]);
                items.add(invokeItem);
                if (!hasMethods) {
                    invokeItem.setEnabled(false);
                }
                if (skipCreate && editItem != null) {
                    items.add(editItem);
                }
                final boolean canCreate = options.contains(ValueOption.CREATE);
                final ActionMenuItem createItem = new ActionMenuItem(DebugMenus.menuLabels[1]);
                items.add(createItem);
                if (!canCreate) {
                    createItem.setEnabled(false);
                }
                if (skipCreate) {
                    items.add(null);
                }
            }
            final boolean hasConversion = options.contains(ValueOption.CREATE_ARRAY);
            final ActionMenuItem getTypeItem = new ActionMenuItem(DebugMenus.menuLabels[9]);
            items.add(getTypeItem);
            if (!hasConversion) {
                getTypeItem.setEnabled(false);
            }
        }
        if (allowChanges && options.contains(ValueOption.CHANGE_VALUE)) {
            items.add(new ActionMenuItem(DebugMenus.menuLabels[39]));
        }
    }
    
    private static void addExtraItems(final List<Object> items) {
        final String[] localLabels = DebugMenus.menuLabels;
        items.add(new ActionMenuItem(localLabels[22]));
        items.add(new ActionMenuItem(localLabels[31]));
        items.add(new ActionMenuItem(localLabels[29]));
    }
    
    private static void applySelection(final MenuContext context) {
        MenuContext.getNode(context).showInfo(MenuContext.getTree(context), MenuContext.getInfo(context));
    }
    
    private static void addViewItems(final List<Object> items, final EnumSet<ValueOption> options) {
        final boolean isNamed = options.contains(ValueOption.NAMED);
        final ActionMenuItem withHeaderItem = new ActionMenuItem(DebugMenus.menuLabels[32]);
        items.add(withHeaderItem);
        if (!isNamed) {
            withHeaderItem.setEnabled(false);
        }
        final ActionMenuItem contentOnlyItem = new ActionMenuItem(DebugMenus.menuLabels[30]);
        items.add(contentOnlyItem);
    }
    
    private static void addWatchItems(final List<Object> items, final EnumSet<ValueOption> options, final EnumSet<ValueFlag> modifiers) {
        if (!options.contains(ValueOption.CATEGORY_WATCHABLE)) {
            return;
        }
        final boolean canWatchModification = options.contains(ValueOption.WATCH_MODIFICATION);
        final MenuCheckItem modificationItem = new MenuCheckItem(DebugMenus.menuLabels[20], modifiers.contains(ValueFlag.MODIFICATION_WATCHED));
        items.add(modificationItem);
        if (!canWatchModification) {
            modificationItem.setEnabled(false);
        }
        final boolean canWatchAccess = options.contains(ValueOption.WATCH_ACCESS);
        final MenuCheckItem accessItem = new MenuCheckItem(DebugMenus.menuLabels[3], modifiers.contains(ValueFlag.ACCESS_WATCHED));
        items.add(accessItem);
        if (!canWatchAccess) {
            accessItem.setEnabled(false);
        }
        final boolean canWatchAllModification = options.contains(ValueOption.WATCH_ALL_MODIFICATION);
        final MenuCheckItem allModificationItem = new MenuCheckItem(DebugMenus.menuLabels[33], modifiers.contains(ValueFlag.MODIFICATION_WATCHED_ALL));
        items.add(allModificationItem);
        if (!canWatchAllModification) {
            allModificationItem.setEnabled(false);
        }
        final boolean canWatchAllAccess = options.contains(ValueOption.WATCH_ALL_ACCESS);
        final MenuCheckItem allAccessItem = new MenuCheckItem(DebugMenus.menuLabels[12], modifiers.contains(ValueFlag.ACCESS_WATCHED_ALL));
        items.add(allAccessItem);
        if (!canWatchAllAccess) {
            allAccessItem.setEnabled(false);
        }
        items.add(null);
    }
    
    private static void selectLastRow(final MenuContext context) {
        final int last = MenuContext.getInfo(context).getDisplayCount() - 1;
        final int index = NumberPicker.pickNumber(MenuContext.getTree(context), last);
        if (index < 0) {
            return;
        }
        if (!MenuContext.getTree(context).isExpanded(MenuContext.getPath(context))) {
            MenuContext.getTree(context).expandPath(MenuContext.getPath(context));
        }
        int last2 = index;
        if (last2 >= last + 1) {
            last2 = last;
        }
        MenuContext.getInfo(context).setPosition(last2);
        MenuContext.getTree(context).selectPath(MenuContext.getPath(context));
    }
    
    private static void handleAction(final ActionEvent event, final MenuContext context) {
        final String command = event.getActionCommand();
        if (command.isEmpty()) { // a hidden command matches none of the hidden labels below
            return;
        }
        if (command.equals(DebugMenus.menuLabels[38])) {
            MenuContext.getTree(context).openPath(MenuContext.getPath(context));
        }
        else if (command.equals(DebugMenus.menuLabels[34])) {
            selectLastRow(context);
        }
        else if (command.equals(DebugMenus.menuLabels[18])) {
            applySelection(context);
        }
        else if (command.startsWith(DebugMenus.menuLabels[14])) {
            final boolean hasPrefix = command.startsWith(DebugMenus.menuLabels[23]);
            final boolean hasSuffix = command.endsWith(DebugMenus.menuLabels[7]);
            final boolean selected = ((JCheckBoxMenuItem) event.getSource()).isSelected();
            MenuContext.getNode(context).setWatch(MenuContext.getInfo(context), selected, hasPrefix, hasSuffix);
        }
        else if (command.equals(DebugMenus.menuLabels[43])) {
            final String text = ComponentOwner.getPathText(MenuContext.getPath(context));
            if (text != null) {
                final StringSelection selection = new StringSelection(text);
                ClipboardUtils.setClipboardContents(MenuContext.getParent(context).getToolkit().getSystemClipboard(), selection, selection, true, MenuContext.getTree(context));
            }
        }
        else if (command.equals(DebugMenus.menuLabels[24])) {
            final String text = MenuContext.getInfo(context).getValueText();
            if (text != null) {
                final StringSelection selection = new StringSelection(text);
                ClipboardUtils.setClipboardContents(MenuContext.getParent(context).getToolkit().getSystemClipboard(), selection, selection, true, MenuContext.getTree(context));
            }
        }
        else if (command.equals(DebugMenus.menuLabels[16])) {
            MenuContext.getNode(context).editItem(MenuContext.getInfo(context));
        }
        else if (command.equals(DebugMenus.menuLabels[4]) || command.equals(DebugMenus.menuLabels[17])) {
            if (MenuContext.getNode(context) == null) {
                return;
            }
            MenuContext.getNode(context).runDefaultAction();
        }
        else if (command.equals(DebugMenus.menuLabels[27])) {
            MenuContext.getNode(context).viewItem(MenuContext.getPath(context), MenuContext.getInfo(context), MenuContext.getTree(context));
        }
        else if (command.equals(DebugMenus.menuLabels[35])) {
            MenuContext.getNode(context).showPathValue(MenuContext.getTree(context), MenuContext.getInfo(context), ComponentOwner.getPathText(MenuContext.getPath(context)));
        }
        else if (command.equals(DebugMenus.menuLabels[5])) {
            MenuContext.getNode(context).showPathType(MenuContext.getTree(context), MenuContext.getInfo(context), ComponentOwner.getPathText(MenuContext.getPath(context)));
        }
        else if (command.equals(DebugMenus.menuLabels[15])) {
            MenuContext.getNode(context).showPathDetails(MenuContext.getTree(context), MenuContext.getInfo(context), ComponentOwner.getPathText(MenuContext.getPath(context)));
        }
        else if (command.equals(DebugMenus.menuLabels[19])) {
            new MainWindow(MenuContext.getNode(context), MenuContext.getInfo(context), new JdiValue(((VariableDescriptor) MenuContext.getInfo(context)).getTypeRef().value), null, null, null, null, null, null).setWindowShown(true);
        }
        else if (command.equals(DebugMenus.menuLabels[37])) {
            final String text = ComponentOwner.getPathText(MenuContext.getPath(context));
            new MainWindow(MenuContext.getNode(context), MenuContext.getInfo(context), null, null, text, null, MenuContext.getScope(context), null, null).setWindowShown(true);
        }
        else if (command.equals(DebugMenus.menuLabels[6])) {
            MenuContext.getNode(context).showMessage(DebugMenus.menuLabels[28], DebugMenus.menuLabels[1], MenuContext.getParent(context));
        }
        else if (command.equals(DebugMenus.menuLabels[36])) {
            MenuContext.getNode(context).showMessage(DebugMenus.menuLabels[41], DebugMenus.menuLabels[9], MenuContext.getParent(context));
        }
        else if (command.equals(DebugMenus.menuLabels[8])) {
            MenuContext.getNode(context).showMessage(DebugMenus.menuLabels[42], DebugMenus.menuLabels[11], MenuContext.getParent(context));
        }
    }
    
    static {
        // Decodes the label table from its length-prefixed encoded segments.
        final String[] sts = new String[45];
        java.util.Arrays.fill(sts, "");
        int n = 0;
        String s = "";
        int n2 = "".length();
        char c = '\u0005';
        int n3 = -1;
        decode: while (n2 > 0) {
            int key = 85;
            n3++;
            String substring = s.substring(n3, n3 + c);
            int stage = -1;
            while (true) {
                final String decoded = unscramble(key, prepareChars(substring));
                switch (stage) {
                    case 0:
                        sts[n++] = decoded;
                        if ((n3 += c) < n2) {
                            c = s.charAt(n3);
                            break;
                        }
                        break decode;
                    default:
                        sts[n++] = decoded;
                        if ((n3 += c) < n2) {
                            c = s.charAt(n3);
                            continue decode;
                        }
                        s = "";
                        n2 = "".length();
                        c = '\t';
                        n3 = -1;
                        break;
                }
                key = 54;
                n3++;
                substring = s.substring(n3, n3 + c);
                stage = 0;
            }
        }
        menuLabels = sts;
        DebugMenus.actionHandler = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                final Object source = event.getSource();
                if (!(source instanceof JMenuItem)) {
                    return;
                }
                final Container parent = ((JMenuItem)source).getParent();
                if (!(parent instanceof JPopupMenu)) {
                    return;
                }
                // Walk up through submenus to the popup that carries the context.
                JPopupMenu menu = (JPopupMenu)parent;
                while (!(menu instanceof ActionMenu2)) {
                    final Container invokerParent = menu.getInvoker().getParent();
                    if (!(invokerParent instanceof JPopupMenu)) {
                        menu = null;
                        break;
                    }
                    menu = (JPopupMenu)invokerParent;
                }
                if (menu == null) {
                    return;
                }
                handleAction(event, (MenuContext)((ActionMenu2<?>)menu).getContext());
            }
        };
    }
    
    private static char[] prepareChars(final String key) {
        final char[] array = key.toCharArray();
        if (array.length == 1) {
            final int n = 0;
            array[n] ^= '~';
        }
        return array;
    }
    
    private static String unscramble(final int index, final char[] chars) {
        final int length = chars.length;
        int i = 0;
        int n = index;
        int loopIndex = length;
        char[] array = chars;
        while (loopIndex > i) {
            final char[] array2 = array;
            final int n2 = i;
            char xor = array2[n2];
            int n3 = 0;
            Label_0060: {
                switch (i % 7) {
                    case 0: {
                        n3 = 40;
                        break Label_0060;
                    }
                    case 1: {
                        n3 = 50;
                        break Label_0060;
                    }
                    case 2: {
                        n3 = 75;
                        break Label_0060;
                    }
                    case 3: {
                        n3 = 71;
                        break Label_0060;
                    }
                    case 4: {
                        n3 = 122;
                        break Label_0060;
                    }
                    case 5: {
                        n3 = 117;
                        break Label_0060;
                    }
                    default: {
                        n3 = 126;
                        break Label_0060;
                    }
                }
            }
            final char c3 = (char)(n3 ^ n);
            final char c4 = (char)(xor ^ c3);
            array2[n2] = c4;
            ++i;
        }
        return new String(array).intern();
    }
}
