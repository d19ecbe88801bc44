/*
 * Plain mutable record holding a level, a title, an enabled flag and a map of items keyed by
 * integer, which starts empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class ItemTable {
    public int level;
    public Map<Integer, Item> items = new HashMap<Integer, Item>();
    public String title;
    public boolean enabled;

    private ItemTable() {
    }

    ItemTable(ItemAccess tag) {
        this();
    }
}
