package unnamed;

import javax.swing.JRadioButtonMenuItem;

/** A menu item that is one of a group of choices. */
class ScopeMenuItem extends JRadioButtonMenuItem {
    ScopeMenuItem(String text, boolean selected) {
        super(text, selected);
    }
}
