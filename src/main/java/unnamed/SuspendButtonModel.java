package unnamed;

import javax.swing.DefaultButtonModel;

/** The model of the step tool bar's suspend button: on only while a session runs. */
public class SuspendButtonModel extends DefaultButtonModel {
    final DebuggerPanel panel;

    public SuspendButtonModel(DebuggerPanel panel) {
        this.panel = panel;
    }

    /** The panel enables the button by its state; it is on only while a session runs. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled && (panel == null || panel.isSessionActive())); // enabled as it is made
    }
}
