package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/** A tree of {@link ExpandableNode}s, each told when it opens or closes unless expansion events are ignored. */
class ObjectTreeView extends JTree {
    /** Set while the tree opens or closes nodes itself. */
    boolean ignoreExpansionEvents;

    ObjectTreeView(TreeModel model) {
        super(model);
        addTreeWillExpandListener(new TreeExpandGuard2(this));
    }
}
