package unnamed;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/** A popup menu item carrying the object it stands for. */
public class PopupItem extends JMenuItem {
    private final Object userObject;

    public PopupItem(String label, char mnemonic, Icon icon, Object userObject) {
        super(label, icon);
        if (mnemonic != 0) {
            setMnemonic(mnemonic);
        }
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }
}
