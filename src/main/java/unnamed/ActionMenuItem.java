package unnamed;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu item reporting its action command (its label unless one is given), with an optional
 * mnemonic, icon and accelerator. The leading int of the longer constructors tags the entry with
 * the program modes it belongs to (0xFFFF: all); nothing in the program asks for it back.
 */
public class ActionMenuItem extends JMenuItem {
    public ActionMenuItem(String label) {
        super(label);
    }

    public ActionMenuItem(String label, String command) {
        super(label);
        setActionCommand(command);
    }

    public ActionMenuItem(int tag, String label) {
        this(tag, label, '\0', null, 0, 0, null);
    }

    /** keyCode 0 means no accelerator, mnemonic 0 no mnemonic, command null the label. */
    public ActionMenuItem(int tag, String label, char mnemonic, Icon icon, int keyCode, int modifiers, String command) {
        super(label, icon);
        if (mnemonic != 0) {
            setMnemonic(mnemonic);
        }
        if (keyCode != 0) {
            setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
        }
        if (command != null) {
            setActionCommand(command);
        }
    }
}
