package unnamed;

/** How far apart the brightness (0 to 255) of a text and its background must be; see {@link ColorUtils#adjustContrast}. */
public enum ContrastLevel {
    BLUE(90),
    GREEN(140);

    private final int level;

    ContrastLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
