package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles popup-trigger mouse events, firing on mouse pressed if that is the
 * trigger, otherwise on mouse released.
 */
public abstract class MouseClickHandler extends MouseAdapter {

  // True if a popup menu event occurred on mouse pressed
  private boolean popupMenuEventHandled;

  @Override
  public void mousePressed(MouseEvent e) {
    if (PopupTriggers.isPopupTrigger(e)) {
      popupMenuEventHandled = true;
      Component c = e.getComponent();
      if (c.isEnabled()) {
        onClick(c, e.getX(), e.getY());
      }
      return;
    } 
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    // mouse pressed so we handled it already
    if (!PopupTriggers.isPopupTrigger(e) || popupMenuEventHandled) {
      return;
    } 

    Component c = e.getComponent();
    if (c.isEnabled()) {
      onClick(c, e.getX(), e.getY());
    }
  }
  
  abstract public void onClick(Component c, int x, int y); 
}
