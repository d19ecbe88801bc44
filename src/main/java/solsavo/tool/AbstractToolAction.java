/*
 * Base for tool actions that stores the menu name, toolbar text, icon and flag set given at
 * construction and returns them unchanged. Whether an action shows in a menu or on a toolbar
 * depends only on whether the matching name is null.
 */
package solsavo.tool;

import java.util.EnumSet;

import solsavo.AutosizedIcon;

public abstract class AbstractToolAction implements ToolAction {

    private String menuName;
    private String toolbarLabel;
    private String toolbarHint;
    private AutosizedIcon toolbarIcon;

    /**
     * The set passed in is stored as given, with no copy, so later changes the caller makes to it
     * also change what hasFlag reports.
     */
    private EnumSet<ToolAction.Flag> flags;

    /**
     * Creates a menu-only action: the toolbar label is null, so showToolbarItem returns false.
     */
    public AbstractToolAction(String menuName) {
        this(menuName, null, null, null);
    }

    public AbstractToolAction(String menuName,
            String toolbarLabel,
            String toolbarHint,
            AutosizedIcon toolbarIcon) {
        // Supplies an empty flag set, so hasFlag returns false for every flag.
        this(menuName, toolbarLabel, toolbarHint, toolbarIcon, EnumSet.noneOf(ToolAction.Flag.class));
    }

    public AbstractToolAction(String menuName,
            String toolbarLabel,
            String toolbarHint,
            AutosizedIcon toolbarIcon,
            EnumSet<ToolAction.Flag> flags) {
        this.menuName = menuName;
        this.toolbarLabel = toolbarLabel;
        this.toolbarHint = toolbarHint;
        this.toolbarIcon = toolbarIcon;
        this.flags = flags;
    }

    @Override
    public String getMenuName() {
        return menuName;
    }

    @Override
    public String getToolbarHint() {
        return toolbarHint;
    }

    @Override
    public AutosizedIcon getToolbarIcon() {
        return toolbarIcon;
    }

    @Override
    public String getToolbarLabel() {
        return toolbarLabel;
    }

    @Override
    public boolean hasFlag(ToolAction.Flag flag) {
        // The five-argument constructor does not check flags, so a null set there makes this call
        // throw.
        return flags.contains(flag);
    }

    @Override
    public boolean showMenuItem() {
        return (menuName != null);
    }

    @Override
    public boolean showToolbarItem() {
        return (toolbarLabel != null);
    }
}
