/*
 * Panel that paints its normal background through the superclass first and then lets the list view
 * draw the list over it.
 */
package solsavo.viewer.presentation;

import java.awt.Graphics;

import javax.swing.JPanel;

class CloseListener extends JPanel {
    final BasicPresentationListView view;

    CloseListener(BasicPresentationListView view, boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        this.view = view;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        view.paintList(g);
    }
}
