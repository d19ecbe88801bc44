package unnamed;

import javax.swing.tree.TreePath;

/** A selection in a tree: the selected item and its path. */
public class TreeEvent
{
    private final Object item;
    private final TreePath path;

    public TreeEvent(Object item, TreePath path)
    {
        this.item = item;
        this.path = path;
    }

    public Object getItem()
    {
        return item;
    }

    public TreePath getPath()
    {
        return path;
    }
}
