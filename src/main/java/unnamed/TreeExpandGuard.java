/*
 * Passes tree collapse and expand notices to the ComponentOwner before they take effect. Any
 * ExpandVetoException the owner throws propagates to Swing, which then cancels that collapse or
 * expansion.
 */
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
        this.owner.nodeCollapsing(event);
    }
    
    @Override
    public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
        this.owner.nodeExpanding(event);
    }
}
