package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class TreeExpandGuard implements TreeWillExpandListener
{
    final ComponentOwner owner;
    
    TreeExpandGuard(final ComponentOwner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void treeWillCollapse(final TreeExpansionEvent event) throws ExpandVetoException {
        ComponentOwner.access$2400(this.owner, event);
    }
    
    @Override
    public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
        ComponentOwner.access$2500(this.owner, event);
    }
}
