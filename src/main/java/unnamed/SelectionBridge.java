/*
 * Hands the path of each tree selection event to the ComponentOwner's handleSelection, and
 * isLocked always returns false.
 */
package unnamed;

class SelectionBridge implements SelectionHandler
{
    final ComponentOwner owner;
    
    SelectionBridge(final ComponentOwner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public boolean isLocked() {
        return false;
    }
    
    @Override
    public void selectionChanged(final TreeEvent event) {
        this.owner.handleSelection(event.getPath());
    }
}
