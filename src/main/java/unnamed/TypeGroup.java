/*
 * Pairs one target kind with its sorted entries so a combo box can show the kind and the list can
 * show its entries.
 */
package unnamed;

import java.util.List;

class TypeGroup {
    private List<SourceEntry> items;
    private TargetKind kind;

    TypeGroup(List<SourceEntry> items, TargetKind kind) {
        this.items = items;
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Gives the combo box the kind's name as its label.
        return this.kind.toString();
    }

    static TargetKind getKind(TypeGroup group) {
        return group.kind;
    }

    static List getItems(TypeGroup group) {
        return group.items;
    }
}
