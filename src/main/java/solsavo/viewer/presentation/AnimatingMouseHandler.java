/*
 * Forwards every mouse press on the animated view to the view's click handling, always passing the
 * view's main view data along with the event.
 */
package solsavo.viewer.presentation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AnimatingMouseHandler extends MouseAdapter {
    final AnimatingLinkedView view;

    AnimatingMouseHandler(AnimatingLinkedView view) {
        super();
        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        view.handleClick(e, view.mainViewData);
    }
}
