package unnamed;

import java.util.Comparator;

/** A choice of the member dialog's sort box: its label and the order. */
class SortOrder {
    private final String label;
    private final Comparator<Member> comparator;

    SortOrder(String label, Comparator<Member> comparator) {
        this.label = label;
        this.comparator = comparator;
    }

    static Comparator<Member> getComparator(SortOrder order) {
        return order == null ? null : order.comparator;
    }

    @Override
    public String toString() {
        return label;
    }
}
