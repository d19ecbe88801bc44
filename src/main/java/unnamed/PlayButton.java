package unnamed;

import javax.swing.Icon;

/** The run tool bar's start button (start stepping automatically): off while the debugger already steps on its own. */
public class PlayButton extends ToolbarButton {
    final DebuggerPanel panel;

    public PlayButton(DebuggerPanel panel, String label, String tooltip, Icon icon, int mask) {
        super(label, tooltip, icon, mask);
        this.panel = panel;
    }

    /** The panel enables the button by its state; it stays off while the debugger steps on its own. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled && !panel.autoStep);
    }
}
