/*
 * Reports its preferred size as its minimum, so layouts never squeeze the label below its text.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

public class MinSizeLabel extends JLabel {
    public MinSizeLabel(String text) {
        super(text);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
