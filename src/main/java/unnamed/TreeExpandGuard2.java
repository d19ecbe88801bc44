package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

// Tells a tree node that it is about to be expanded or collapsed, unless the owner ignores expansion events
class TreeExpandGuard2 implements TreeWillExpandListener {
    final ObjectTreeView outer;
    
    TreeExpandGuard2(ObjectTreeView outer) {
        this.outer = outer;
    }


    @Override
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        if (this.outer.ignoreExpansionEvents)
            return;

        ExpandableNode node=(ExpandableNode)event.getPath().getLastPathComponent();

        node.setExpanded(false); 
    }

    @Override
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        if (this.outer.ignoreExpansionEvents)
            return;

        ExpandableNode node=(ExpandableNode)event.getPath().getLastPathComponent();

        node.setExpanded(true); 
    }
}
