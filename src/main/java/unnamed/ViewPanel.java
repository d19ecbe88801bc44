package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/** A side panel of a viewer frame: its controls show only while it is expanded. */
class ViewPanel extends JPanel {
    ViewPanel() {
        setOpaque(false);
    }

    void setExpanded(boolean expanded) {
        for (Component c : getComponents()) {
            c.setVisible(expanded);
        }
        revalidate();
    }
}
