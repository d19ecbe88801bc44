package unnamed;

/** A change to an item of a debug session's thread tree. */
public class ItemChangeEvent extends TypedSourceEvent {
    private final ChangeType type;
    private final ChildNode item;
    private final boolean marked;

    public ItemChangeEvent(DebugSession source, ChangeType type, ChildNode item, boolean marked) {
        super(source);
        this.type = type;
        this.item = item;
        this.marked = marked;
    }

    public ChangeType getType() {
        return type;
    }

    /** @return the item: a {@link ThreadNode} or {@link ThreadGroupNode}; null for none */
    public ChildNode getItem() {
        return item;
    }

    /** @return whether a method the user called is running in the program */
    public boolean isMarked() {
        return marked;
    }
}
