package unnamed;

import javax.swing.JMenu;

/** A menu known by its label alone (an entry of a menu bar or of an item list). */
public class MenuLabel extends JMenu {
    public MenuLabel(String label) {
        super(label);
    }

    public MenuLabel(String label, char mnemonic) {
        super(label);
        setMnemonic(mnemonic);
    }
}
