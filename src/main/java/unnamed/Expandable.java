package unnamed;

/** A thread-tree node that can be opened to show more below it. */
public interface Expandable extends ChildNode {
    boolean hasChildren();
}
