package unnamed;

/**
 * A row of a GraphView's class list: an element at its depth (0 a class, 1 one of its links).
 */
class ListEntry {
    private final int depth;
    private final GraphElement element;

    ListEntry(int depth, GraphElement element) {
        this.depth = depth;
        this.element = element;
    }

    static int getDepth(ListEntry entry) {
        return entry.depth;
    }

    static GraphElement getElement(ListEntry entry) {
        return entry.element;
    }

    @Override
    public String toString() {
        return "    ".repeat(depth) + element.getValue();
    }
}
