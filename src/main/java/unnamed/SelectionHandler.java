/*
 * A receiver of tree events that can also report whether it is locked.
 */
package unnamed;

interface SelectionHandler
{
    boolean isLocked();

    void selectionChanged(TreeEvent event);
}
