package unnamed;

import javax.swing.Icon;

/** The run tool bar's button that launches the program under the debugger: off while a session runs. */
public class CanvasRunButton extends ToolbarButton {
    final DebuggerPanel panel;

    public CanvasRunButton(DebuggerPanel panel, String label, String tooltip, Icon icon, int mask) {
        super(label, tooltip, icon, mask);
        this.panel = panel;
    }

    /** The panel enables the button by its state; it stays off while a session runs. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled && !panel.isSessionActive());
    }
}
