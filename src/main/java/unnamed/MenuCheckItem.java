package unnamed;

import javax.swing.JCheckBoxMenuItem;

/** A check box menu item; its action command is its label. */
public class MenuCheckItem extends JCheckBoxMenuItem {
    public MenuCheckItem(String label, boolean selected) {
        super(label, selected);
    }

    public MenuCheckItem(String label, char mnemonic, boolean selected) {
        super(label, selected);
        setMnemonic(mnemonic);
    }
}
