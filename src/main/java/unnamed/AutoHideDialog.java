/*
 * Dialog that tells its owning GraphView it is no longer shown, but only on a real change from
 * visible to hidden, then hides as usual.
 */
package unnamed;

import java.awt.Window;

import solsavo.tool.SolsaVoDialog;

class AutoHideDialog extends SolsaVoDialog {
    final GraphView outer;
    
    AutoHideDialog(final GraphView owner, final Window window) {
        super(window);
        outer = owner;
    }
    
    @Override
    public void setVisible(final boolean visible) {
        if (!visible && this.isVisible()) {
            outer.setDialogShown(false);
        }
        super.setVisible(visible);
    }
}
