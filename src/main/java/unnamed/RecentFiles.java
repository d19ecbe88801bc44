package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The files opened last, the latest first: the main window's Recent Files menu lists them. */
class RecentFiles {
    private final List<String> entries = new ArrayList<>();

    boolean hasEntries() {
        return !entries.isEmpty();
    }

    /** Puts the path at the top (once), keeping at most {@code limit} entries. */
    void addEntry(String path, int limit) {
        entries.remove(path);
        entries.add(0, path);
        while (entries.size() > limit) {
            entries.remove(limit);
        }
    }

    List<String> getEntries() {
        return new ArrayList<>(entries);
    }
}
