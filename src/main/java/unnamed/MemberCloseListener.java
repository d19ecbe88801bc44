package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Takes the member dialog's hook off the debugger panel when the dialog closes. */
class MemberCloseListener extends WindowAdapter {
    private final MemberDialog owner;
    private final DebuggerPanel panel;
    private final CancelListener hook;

    MemberCloseListener(MemberDialog owner, DebuggerPanel panel, CancelListener hook) {
        this.owner = owner;
        this.panel = panel;
        this.hook = hook;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        owner.dialog.removeWindowListener(this);
        panel.removeSessionHook(hook);
    }
}
