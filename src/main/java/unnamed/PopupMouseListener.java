/*
 * Forwards mouse enter and exit to its PopupPanel and shows the panel's popup menu at the clicked
 * point.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseClickHandler {
    final PopupPanel panel;

    PopupMouseListener(PopupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        panel.onMouseEntered();
    }

    @Override
    public void mouseExited(MouseEvent event) {
        panel.onMouseExited();
    }

    @Override
    public void onClick(Component component, int x, int y) {
        // Set before the menu is shown, so the layer item appears only while the panel's parent is
        // a LayeredPanel.
        panel.layerItem.setVisible(panel.getParent() instanceof LayeredPanel);

        panel.popupMenu.show(component, x, y);
    }
}
