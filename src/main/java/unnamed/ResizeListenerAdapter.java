/*
 * A MouseClickHandler that passes each click's x and y to its owner's handleClick and ignores the
 * Component argument.
 */
package unnamed;

import java.awt.Component;

class ResizeListenerAdapter extends MouseClickHandler {
    final ComponentOwner owner;
    ResizeListenerAdapter(ComponentOwner owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(Component component, int x, int y) {
        owner.handleClick(x, y);
    }
}
