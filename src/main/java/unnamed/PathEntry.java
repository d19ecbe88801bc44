package unnamed;

/** A named path (a place of the file browser: a folder or a URL), ordered by name. */
public class PathEntry implements Comparable<PathEntry> {
    private String name;
    private String path;

    public PathEntry(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    static String getPath(PathEntry entry) {
        return entry.path;
    }

    static void setName(PathEntry entry, String name) {
        entry.name = name;
    }

    static void setPath(PathEntry entry, String path) {
        entry.path = path;
    }

    @Override
    public int compareTo(PathEntry other) {
        return FileChooserPanel.compareNatural(name, other.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
