package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The files opened last, the latest first: the main window's Recent Files menu lists them. The user's
 * settings hold them (setting 93, an entry a line), so they are kept across a restart.
 */
class RecentFiles {
    private final List<String> entries = new ArrayList<>(PrefsModel.getInstance().getList(93, false));

    boolean hasEntries() {
        return !entries.isEmpty();
    }

    /** Puts the path at the top (once), keeping at most {@code limit} entries, and saves the settings. */
    void addEntry(String path, int limit) {
        entries.remove(path);
        entries.add(0, path);
        while (entries.size() > limit) {
            entries.remove(limit);
        }
        PrefsModel.keep(93, String.join("\n", entries));
    }

    List<String> getEntries() {
        return new ArrayList<>(entries);
    }
}
