/*
 * Decides whether a mouse event should open a context menu: on MAC, a press with button 3 or Ctrl
 * held; elsewhere, a release of button 3.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class PopupTriggers {
	public static boolean isPopupTrigger(MouseEvent e){
		return matchesPopup(e.getID(), e);
	}
	
	public static boolean isPopupRelease(MouseEvent e){
		// Tests the event as though it were a release, so on MAC this always returns false.
		return matchesPopup(MouseEvent.MOUSE_RELEASED, e);
	}
	
	private static boolean matchesPopup(int id, MouseEvent e){
		if(Platform.isMac())
			return id == MouseEvent.MOUSE_PRESSED && ((e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0 || (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0);
		return id == MouseEvent.MOUSE_RELEASED && e.getButton() == MouseEvent.BUTTON3;
	}
}
