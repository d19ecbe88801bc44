package unnamed;

import javax.swing.MenuElement;

/** A menu element that stands in a popup menu through a copy of itself (a component has one parent). */
public interface CopyableMenuElement extends MenuElement {
    MenuElement getPopupItem();
}
