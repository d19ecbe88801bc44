/*
 * Computes the foreground on every call, using the viewer's active colour while the scope frame is
 * ready and its inactive colour otherwise.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

class ColoredLabel extends JLabel {

    final ScopeFrame scopeFrame;

    ColoredLabel(ScopeFrame scopeFrame2) {
        scopeFrame = scopeFrame2;
        super();
    }

    @Override
    public Color getForeground() {
        return ScopeFrame.isReady(scopeFrame) ? scopeFrame.viewer.activeColor : scopeFrame.viewer.inactiveColor;
    }
}
