package unnamed;

import javax.swing.Icon;

/** The step tool bar's canvas button, of the debugger panel whose commands it sends. */
public class CanvasButton extends ToolbarButton {
    final DebuggerPanel panel;

    public CanvasButton(DebuggerPanel panel, String label, String tooltip, Icon icon, int mask) {
        super(label, tooltip, icon, mask);
        this.panel = panel;
    }
}
