package solsavo.tool;

import solsavo.AutosizedIcon;

/** An action of a tool: a menu item and, with an icon, a tool bar button. */
public interface ToolAction {
    /** What an action is: the compile, run or debug action of its tool, or a project tool bar button. */
    enum Flag {
        COMPILE, RUN, DEBUG, PROJECT
    }

    /** @return the menu item's text, or null for a separator */
    String getMenuName();

    String getToolbarLabel();

    String getToolbarHint();

    /** @return the tool bar button's icon, or null for no button */
    AutosizedIcon getToolbarIcon();

    boolean hasFlag(Flag flag);

    boolean showMenuItem();

    boolean showToolbarItem();

    /**
     * Fires the action.
     *
     * @param context       what it works on
     * @param highlightable the tool bar button of the action, or null
     */
    void execute(ActionContext context, Highlightable highlightable);
}
