package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Takes a dialog's status display off the {@link CompileResult} once the dialog is closed. */
class StatusDisplayRemover extends WindowAdapter {
    private final CompileResult compileResult;
    private final DialogStatusDisplay display;

    StatusDisplayRemover(CompileResult compileResult, DialogStatusDisplay display) {
        this.compileResult = compileResult;
        this.display = display;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        compileResult.removeStatusDisplay(display);
    }
}
