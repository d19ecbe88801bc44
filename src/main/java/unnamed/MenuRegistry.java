package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The help pages, as the windows' help menus list them: an HTML page of the documentation folder each,
 * under its name without extension; the command of an entry is the page, the help topic to show.
 */
final class MenuRegistry {
    private final List<MenuListener> listeners = new ArrayList<>();
    private MenuEntry[] entries = new MenuEntry[0];

    MenuRegistry() {
        update();
    }

    MenuEntry[] getEntries() {
        return entries.clone();
    }

    void addListener(MenuListener listener) {
        listeners.add(listener);
    }

    void removeListener(MenuListener listener) {
        listeners.remove(listener);
    }

    /** Reads the documentation folder again; the listeners are told when the pages changed. */
    void update() {
        File dir = ProjectDirs.getDocDir();
        String[] pages = dir == null ? null : dir.list((d, name) -> name.matches(".*\\.html?") && new File(d, name).isFile());
        pages = pages == null ? new String[0] : pages;
        Arrays.sort(pages);
        if (!Arrays.equals(pages, Arrays.stream(entries).map(MenuEntry::getCommand).toArray())) {
            List<MenuEntry> found = new ArrayList<>();
            for (String page : pages) {
                found.add(new MenuEntry(page.substring(0, page.lastIndexOf('.')), page));
            }
            entries = found.toArray(new MenuEntry[0]);
            for (MenuListener listener : new ArrayList<>(listeners)) {
                listener.menusChanged(getEntries());
            }
        }
    }
}
