package unnamed;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class FontScaler {

    private static float scale;
    private static final String[] keys = { // @formatter:off
        "a3238/bB\"xOD\u001choM\u0012uD`xB\u0007O\u000e",
        "HaC\blQ\u000f\f+^J\bw\u0004P+\u0001\u0002\fH\u0007QFT",
        "\u0006LF\u0016e",
        "`vz7^\u001f#aS\u001a^\u0006Uvj",
        "*_HK\u0006pCJ",
        "ra!J\u0002",
        "x\u001duB,\bS=\u001c",
        "p/5]_Ry"
    };// @formatter:on

    public static void scaleFonts(float fontScaling, boolean syncDependentFont) {
        LookAndFeel laf = UIManager.getLookAndFeel();

        if (laf != null && laf.getName().startsWith(keys[1])) {
            fontScaling = 1.0f;
        }

        float scaleFactor = shouldSkipScaling(laf) ? 1.0f : scale;

        boolean keepSpecialFont = laf != null
                && (laf.getName().startsWith(keys[2]) && Platform.isJava5Plus()
                        || laf.getName().contains(keys[5]));

        UIDefaults defaults = UIManager.getDefaults();

        // scaled size of keys[7], applied afterwards to keys[3]
        float dependentFontSize = 0;

        Enumeration<Object> keySet = defaults.keys();
        while (keySet.hasMoreElements()) {
            Object key = keySet.nextElement();
            Object value = null;
            try {
                value = defaults.get(key);
            } catch (NullPointerException | IllegalArgumentException e) {
                // entry cannot be read, it is skipped
            }
            if (value instanceof Font) {
                UIManager.put(key, null);
                Font dFont = UIManager.getFont(key);
                if (dFont != null) {
                    float size = dFont.getSize2D();

                    if (keepSpecialFont && keys[4].equals(key)) {
                        // special case - do not override it
                    } else {
                        float newSize = (size * fontScaling) * scaleFactor;
                        UIManager.put(key, new FontUIResource(dFont.deriveFont(newSize)));

                        if (syncDependentFont && keys[7].equals(key)) {
                            dependentFontSize = newSize;
                        }
                    }
                }
            }
        }

        if (syncDependentFont && dependentFontSize != 0) {
            String key = keys[3];
            Object value = null;
            try {
                value = defaults.get(key);
            } catch (NullPointerException | IllegalArgumentException e) {
                // entry cannot be read, it is skipped
            }
            if (value instanceof Font) {
                UIManager.put(key, null);
                Font dFont = UIManager.getFont(key);
                if (dFont != null) {
                    UIManager.put(key, new FontUIResource(dFont.deriveFont(dependentFontSize)));
                }
            }
        }
    }

    static {
        int dpi = SwingHelper.getScreenResolution2();
        if (dpi < 72) {
            dpi = 72;
        }
        if (Platform.isWindows()) {
            scale = (float) dpi / 96.0f;
        } else if (Platform.isMac()) {
            if (Version.getCurrent().isAtLeastJava7u40()) {
                scale = (float) dpi / 96.0f;
            } else if (dpi < 96) {
                scale = 1.2f;
            } else {
                scale = 1.0f;
            }
        } else {
            scale = (float) dpi / 72.0f;
        }
        if (!shouldSkipScaling(UIManager.getLookAndFeel())) {
            scaleFonts(1.0F, false);
        }
    }

    private static boolean shouldSkipScaling(LookAndFeel laf) {
        if (laf == null) {
            return true;
        }
        if (Version.getCurrent().getMajor() >= 9) {
            return false;
        }
        if (laf.getName().startsWith(keys[6])) {
            return false;
        }
        if (laf.getName().contains(keys[0])) {
            return false;
        }
        return true;
    }
}
