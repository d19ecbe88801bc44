package unnamed;

import solsavo.AutosizedIcon;

/**
 * The icon size the user sets (SettingsDialog3): a number of pixels from 16 to
 * {@link AutosizedIcon#getMaxSize()}, which from then on every sizing icon takes.
 */
public final class IconSizeSetting {
    private IconSizeSetting() {
    }

    /** Reads a size; a text that is no number in the range throws. */
    public static int parse(String text) throws NumberFormatException {
        int size = Integer.parseInt(text.trim());
        if (size < 16 || size > AutosizedIcon.getMaxSize()) {
            throw new NumberFormatException(text);
        }
        return size;
    }

    /** Gives every sizing icon the size, lays the windows out again and keeps the size in the user's settings. */
    public static void apply(int size) {
        AutosizedIcon.setIconSizeProvider((component, graphics) -> size);
        UiRefresher.refreshAll();
        PrefsModel.keep(106, size);
    }

    /** Gives every sizing icon the size the user's settings keep, when one was set. */
    static void restore() {
        int size = PrefsModel.getInstance().getInt(106);
        if (size > 0) {
            AutosizedIcon.setIconSizeProvider((component, graphics) -> size);
        }
    }
}
