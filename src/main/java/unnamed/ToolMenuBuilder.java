/*
 * Builds the Swing menu and toolbar buttons for one tool from its ToolAction list and runs those
 * actions. The constructor walks the actions twice: first to add menu items or separators and pick
 * out the compile, run and debug actions by flag, then to make toolbar buttons for actions with an
 * icon. componentActions maps each component back to its action and highlightables maps each
 * action to its button. Both are used when an action runs and by applyConditions. Menu actions,
 * compile, run and debug execute with getContext; toolbar buttons use getOtherContext.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import solsavo.AutosizedIcon;
import solsavo.Tool;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.Highlightable;
import solsavo.tool.ToolAction;

public class ToolMenuBuilder {
    private ContextProvider contextSource;
    private Tool tool;

    /**
     * Menu holding one item or separator per action, plus a trailing configure item.
     */
    private ActionMenu menu;
    /**
     * Toolbar buttons split by the PROJECT flag: projectItems holds flagged actions, toolbarItems
     * the rest.
     */
    private List<ToolbarButton> toolbarItems, projectItems;

    /**
     * Maps every menu component and toolbar button to its action; applyConditions tells them apart
     * with an instanceof ToolbarButton check.
     */
    private Map<JComponent, ToolAction> componentActions;
    /**
     * Only actions with a toolbar icon get an entry; for the others get returns null, so they
     * execute with a null Highlightable.
     */
    private Map<ToolAction, Highlightable> highlightables;

    /**
     * Each holds the last action carrying that flag, or null if none does.
     */
    private ToolAction compileAction, runAction, debugAction;

    private static final String[] labels;
    static {
        // Unpacks the encoded label table; each chunk is preceded by its length.
        String[] strings = new String[3];
        // Pre-filling with empty strings keeps any slot the loop does not reach non-null.
        java.util.Arrays.fill(strings, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; later lengths are read from the char just after each chunk.
        char chunkLength = '\f';
        int index = -1;
        while (packedLength > 0) {
            // Steps past the length char; e.g. a first chunk spans 0 to 12, index then lands on
            // 12, the next length is read there, and the next chunk starts at 13.
            index++;
            strings[count++] = decodeString(68,
                    toXorChars(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        labels = strings;
    }

    //============================================================
    // Ctor

    public ToolMenuBuilder(Tool t, ContextProvider source) throws ToolException {
        tool = t;
        contextSource = source;

        // The menu takes the tool's own menu name.
        menu = new ActionMenu(t.getMenuName());
        componentActions = new HashMap<>();
        highlightables = new HashMap<>();

        ToolAction[] actions = tool.getToolActions();
        // A tool that returns no action array is treated as having no actions.
        if (actions == null) {
            actions = new ToolAction[0];
        }
        for (final ToolAction toolAction : actions) {
            String label = toolAction.getMenuName();
            // A null menu name stands for a separator; it is still registered with a listener and
            // in componentActions.
            final JComponent menuItem = label == null ? new JSeparator() : new ActionMenuItem(label);
            // The listener looks the action up by its source component but executes the captured
            // toolAction; the lookup only picks which Highlightable is passed.
            menu.addComponent(menuItem, E -> {
                Object source2 = E.getSource();
                if (!(source2 instanceof JComponent)) {
                    // Reached only if the event source is not a Swing component.
                    throw new InternalError(labels[2]);
                }
                ToolAction action = componentActions.get((JComponent) source2);
                toolAction.execute(contextSource.getContext(), highlightables.get(action));
            }, false);
            componentActions.put(menuItem, toolAction);
            try {
                // Flags are tested in the order COMPILE, RUN, DEBUG; continue means an action
                // carrying several flags fills only the first matching slot.
                if (toolAction.hasFlag(ToolAction.Flag.COMPILE)) {
                    compileAction = toolAction;
                    continue;
                }
                try {
                    if (toolAction.hasFlag(ToolAction.Flag.RUN)) {
                        runAction = toolAction;
                        continue;
                    }
                } catch (AbstractMethodError e) {
                    throw unwrap(e);
                }
                try {
                    if (toolAction.hasFlag(ToolAction.Flag.DEBUG)) {
                        debugAction = toolAction;
                        continue;
                    }
                } catch (AbstractMethodError e) {
                    throw unwrap(e);
                }

            } catch (AbstractMethodError e) {
                // Any AbstractMethodError from hasFlag, including those rethrown by the inner
                // handlers, ends up as a ToolException carrying the error's message.
                throw new ToolException(ErrorMessages.messageOf(e));
            }
        }

        {
            // Added after all tool actions, so the configure item is always last; it is not in
            // componentActions, so applyConditions neither hides it nor counts it.
            ActionMenuItem toolItem = new ActionMenuItem(labels[0]);
            menu.addItem(toolItem, _x -> MainFrame.getInstance().configureTool(tool));
        }

        toolbarItems = new ArrayList<>();
        projectItems = new ArrayList<>();
        // Second pass over the same array, so buttons keep the action order.
        for (final ToolAction toolAction : actions) {
            AutosizedIcon icon = toolAction.getToolbarIcon();

            try {
                if (icon == null) {
                    // Actions without an icon get no toolbar button and no highlightables entry.
                    continue;
                }
            } catch (AbstractMethodError e) {
                throw unwrap(e);
            }
            ToolbarButton tb1 = new ToolbarButton(toolAction.getToolbarLabel(),
                    toolAction.getToolbarHint(),
                    icon);
            // Registering the button lets applyConditions control its visibility.
            componentActions.put(tb1, toolAction);
            tb1.addActionListener(E -> {
                Object source2 = E.getSource();
                if (!(source2 instanceof JComponent)) {
                    throw new InternalError(labels[1]);
                }
                ToolAction action = componentActions.get((JComponent) source2);
                // Toolbar buttons run against the second context, not the one menu items use.
                toolAction.execute(contextSource.getOtherContext(), highlightables.get(action));
            });
            try {
                if (toolAction.hasFlag(ToolAction.Flag.PROJECT)) {
                    projectItems.add(tb1);
                } else {
                    toolbarItems.add(tb1);
                }
            } catch (AbstractMethodError e) {
                throw new ToolException(ErrorMessages.messageOf(e));
            }
            // Lets menu items and compile, run and debug highlight this button while its action
            // runs.
            highlightables.put(toolAction, tb1);
        }
    }

    public void closeWindows() {
        tool.closeWindows();
    }

    public void compile() {
        // No action carried the COMPILE flag, so there is nothing to run.
        if (compileAction == null) {
            return;
        }
        // Uses the same context as menu items, not the toolbar one.
        ActionContext context = contextSource.getContext();
        compileAction.execute(context, highlightables.get(compileAction));
    }

    public void debug() {
        // No action carried the DEBUG flag.
        if (debugAction == null) {
            return;
        }
        ActionContext context = contextSource.getContext();
        debugAction.execute(context, highlightables.get(debugAction));
    }

    public void run() {
        // No action carried the RUN flag.
        if (runAction == null) {
            return;
        }
        ActionContext context = contextSource.getContext();
        runAction.execute(context, highlightables.get(runAction));
    }

    public ToolAction getCompileAction() {
        return compileAction;
    }

    public ToolAction getDebugAction() {
        return debugAction;
    }

    public JMenu getMenu() {
        return menu;
    }

    public List<ToolbarButton> getProjectItems() {
        // Returns the internal list itself, so callers see and share changes to it.
        return projectItems;
    }

    public ToolAction getRunAction() {
        return runAction;
    }

    public List<ToolbarButton> getToolbarItems() {
        return toolbarItems;
    }

    public String getMenuName() {
        return tool.getMenuName();
    }

    public void applyConditions(Conditions conditions) {
        // The tool gets the conditions first, so the showToolbarItem and showMenuItem calls below
        // can reflect them.
        tool.applyConditions(conditions);
        boolean visibleMenu = false;
        for (Map.Entry<JComponent, ToolAction> E : componentActions.entrySet()) {
            JComponent component = E.getKey();
            // Toolbar button visibility does not affect whether the menu is shown.
            if (component instanceof ToolbarButton) {
                (component).setVisible(E.getValue().showToolbarItem());
                continue;
            }
            boolean visible = E.getValue().showMenuItem();
            component.setVisible(visible);
            // Only menu components count; e.g. if one of three menu items is visible, the menu
            // stays visible.
            visibleMenu |= visible;
        }
        // Hides the whole menu when no action's menu item or separator is visible.
        this.menu.setVisible(visibleMenu);
    }

    // Returns the error unchanged so it can be rethrown.
    private static AbstractMethodError unwrap(AbstractMethodError e) {
        return e;
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            // Single-character inputs are XORed with 0x15 before decoding.
            chars[0] ^= 0x15;
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        for (int offset = 0; offset < chars.length; offset++) {
            int key;
            switch (offset % 7) {
            case 0: {
                key = 125;
                break;
            }
            case 1: {
                key = 31;
                break;
            }
            case 2: {
                key = 29;
                break;
            }
            case 3: {
                key = 40;
                break;
            }
            case 4: {
                key = 83;
                break;
            }
            case 5: {
                key = 113;
                break;
            }
            default: {
                key = 21;
                break;
            }
            }
            // Key cycles by offset mod 7; e.g. offset 4 gives key 83, mask 68 ^ 83 = 23.
            chars[offset] = (char)(chars[offset] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
