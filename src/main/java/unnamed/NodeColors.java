package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**  This class contains the standard colors used as
 *  background colors for tree item display labels, with
 *  separate maps for light and dark themes.
 */
public final class NodeColors {

    private NodeColors() {
    }
    private static Map<AccessLevel, Color> lightColors = new HashMap<AccessLevel, Color>();

    // Color for the item type, taken from the dark map when a dark theme is active.
    public static Color colorFor(AccessLevel type) {
        return AppSettings2.getInstance().isDark() ? darkColors.get(type) : lightColors.get(type);
    }

    static {
        lightColors.put(AccessLevel.SUPER, Color.ORANGE);
        lightColors.put(AccessLevel.CLASS, Color.GREEN);
        lightColors.put(AccessLevel.SUB, Color.YELLOW);
        lightColors.put(AccessLevel.INTERFACE, Color.CYAN);
        lightColors.put(AccessLevel.SUB_INTERFACE, new Color(180, 255, 255));
        lightColors.put(AccessLevel.IMPLEMENTATION, Color.MAGENTA);
        lightColors.put(AccessLevel.NONE, new Color(220, 220, 220));
        lightColors.put(AccessLevel.MARKER, Color.WHITE);
    }
    private static Map<AccessLevel, Color> darkColors = new HashMap<AccessLevel, Color>();

    static {
        darkColors.putAll(lightColors);
        lightColors.put(AccessLevel.NOT_APPLICABLE, Color.getHSBColor(0.6f, 1.0f, 1.0f));
        darkColors.put(AccessLevel.NOT_APPLICABLE, Color.getHSBColor(0.55f, 1.0f, 1.0f));
    }
}
