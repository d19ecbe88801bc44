package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandler extends MouseAdapter
{
  final EditorTab editorTab;

  MouseHandler(EditorTab editorTab)
  {
    this.editorTab = editorTab;
  }

  /**
   * Invoked when a mouse button has been pressed on a component.
   *
   *
   * @param e the mouse button down event
   */
  @Override
  public void mousePressed(MouseEvent e)
  {
    if (PopupTriggers.isPopupTrigger(e))
    {
      // remembered so that the release does not show the popup again
      editorTab.popupTriggeredOnPress = true;
      editorTab.showPopup(
        e.getX(), e.getY());
    }
  }

  /**
   * Invoked when a mouse button has been released on a component.
   *
   *
   * @param e the mouse button up event
   */
  @Override
  public void mouseReleased(MouseEvent e)
  {
    if (PopupTriggers.isPopupTrigger(e) && !editorTab.popupTriggeredOnPress)
    {
      editorTab.showPopup(
        e.getX(), e.getY());
    }
  }
}
