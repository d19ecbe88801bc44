/*
 * Swing panel that draws the animated view's main area. Each paint first runs the view's static
 * pre-paint step and then hands the graphics to paintMainView with the main view data. The size it
 * reports as a viewer comes from the view's main size.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import solsavo.viewer.ViewerDefaultSize;

class AnimatingPanel extends JPanel implements ViewerDefaultSize {
    final AnimatingLinkedView view;

    private AnimatingPanel(AnimatingLinkedView view) {
        super();
        this.view = view;
    }

    @Override
    public Dimension getViewerSize() {
        return view.getMainSize();
    }

    @Override
    public void paintComponent(Graphics g) {
        AnimatingLinkedView.beforePaint();
        view.paintMainView(g, this, view.mainViewData);
    }

    AnimatingPanel(AnimatingLinkedView view, AnimatingMouseHandler handler) {
        this(view);
    }
}
