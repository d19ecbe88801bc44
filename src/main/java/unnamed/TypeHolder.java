/*
 * Pairs a list of items with a Cursor2 position, taken either from one cursor's resolve() or by
 * combining two cursors. The static accessors return both fields.
 */
package unnamed;

import java.util.List;

public class TypeHolder {
    private Cursor2 base;
    private List<?> items;
    public TypeHolder(List<?> items, Cursor2 loc) {
        this.items = items;
        base = loc.resolve();
    }
    public TypeHolder(List<?> items, Cursor2 loc1, Cursor2 loc2) {
        this.items = items;
        base = Cursor2.combine(loc1, loc2);
    }

    static Cursor2 getBase(TypeHolder ref) {
        return ref.base;
    }

    static List getItems(TypeHolder ref) {
        return ref.items;
    }
}
