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

    /** Gives every sizing icon the size and lays the windows out again. */
    public static void apply(int size) {
        AutosizedIcon.setIconSizeProvider((component, graphics) -> size);
        UiRefresher.refreshAll();
    }
}
