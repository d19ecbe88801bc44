package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

import solsavo.tool.Highlightable;

/** A tool bar button: label (also its action command), tooltip and icon. */
public class ToolbarButton extends JButton implements Highlightable, EventSink {
    public ToolbarButton(String label, String tooltip, Icon icon) {
        super(label, icon);
        setToolTipText(tooltip);
    }

    /**
     * @param mask the states in which the button is disabled: ButtonBar2.updateEnabled reads it
     *             from the client property "ButtonBar2.enableMask"
     */
    public ToolbarButton(String label, String tooltip, Icon icon, int mask) {
        this(label, tooltip, icon);
        putClientProperty("ButtonBar2.enableMask", mask);
    }
}
