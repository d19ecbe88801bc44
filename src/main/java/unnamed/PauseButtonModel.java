package unnamed;

import javax.swing.DefaultButtonModel;

/** The model of the run tool bar's pause button (stop stepping automatically): on only while the debugger steps on its own. */
public class PauseButtonModel extends DefaultButtonModel {
    final DebuggerPanel panel;

    public PauseButtonModel(DebuggerPanel panel) {
        this.panel = panel;
    }

    /** The panel enables the button by its state; it is on only while the debugger steps on its own. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled && (panel == null || panel.autoStep)); // enabled as it is made
    }
}
