package unnamed;

/** A node of an {@link ObjectTreeView} that is told when it opens or closes. */
interface ExpandableNode {
    void setExpanded(boolean expanded);
}
