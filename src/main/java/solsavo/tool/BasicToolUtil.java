package solsavo.tool;

import unnamed.LineHeights;
import unnamed.SwingHelper;

/**
 * Tool implementation functionality.
 *
 */
public class BasicToolUtil
{
    /**
     * Static helpers for the menu shortcut key mask and for spacing.
     */
    public static int getMenuShortcutKeyMaskEx()
    {
        return SwingHelper.platformFlags;
    }

    public static int getSpacing()
    {
        // Integer division drops the remainder: a line height of 14 gives (14 + 1) / 3 = 5.
        return (LineHeights.getLineHeight() + 1)/3;
    }
}
