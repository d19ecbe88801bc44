package unnamed;

import javax.swing.JPopupMenu;

/** A separator entry of a menu's item list; the int tags it like ActionMenuItem's. */
public class MenuSeparator extends JPopupMenu.Separator {
    public MenuSeparator(int tag) {
    }
}
