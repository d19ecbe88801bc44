/*
 * Mouse listener that hands each mouse press straight to the array view's press handling; other
 * mouse events keep MouseAdapter's empty defaults.
 */
package solsavo.viewer.presentation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ArrayMouseHandler extends MouseAdapter {
    final SimplePresentationArrayView view;

    ArrayMouseHandler(SimplePresentationArrayView view) {
        super();
        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        view.handleMousePress(e);
    }
}
