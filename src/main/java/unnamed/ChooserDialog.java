/*
 * Shows a BaseFileChooser in a dialog and places it on screen. Each display after the first
 * rescans the chooser's current directory. The dialog packs only when it is not already visible.
 * It is placed using the chooser's centerOnScreen flag and locationHint. Besides setVisible, it
 * can be opened through accept(Rectangle), which places it next to the given bounds and otherwise
 * falls back to the same placement setVisible uses.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.Window;

import solsavo.tool.SolsaVoDialog;

class ChooserDialog extends SolsaVoDialog implements BoundsListener {
    final BaseFileChooser chooser;
    
    ChooserDialog(BaseFileChooser chooser, Window parent, String title, boolean modal, Rectangle bds) {
        // With null bounds no configuration is passed up; otherwise the configuration found for
        // those bounds is used.
        super (parent, title, modal, bds == null ? null : SwingHelper.findConfiguration (bds));
        this.chooser = chooser;
    }
    
    /**
     * Both display paths clear this, so only the very first display skips the rescan.
     */
    private boolean firstShow = true;
    
    @Override
    public void pack() {
        // With packing disabled, the dialog keeps its current size and only the chooser's minimum
        // size is recomputed.
        if (chooser.packEnabled) {
            super.pack();
        } else {
            chooser.recomputeMinimumSize();
        }
    }

    @Override
    public void setVisible(boolean b) {
        if (b && !firstShow) {
            chooser.rescanCurrentDirectory();
        }
        if (b) {
            if (!isVisible()) {
                pack();
            }
            setLocationRelativeTo(
                    chooser.centerOnScreen ? null : getOwner(),
                    chooser.locationHint);
        }
        // Cleared even on a hide call.
        firstShow = false;
        super.setVisible(b);
    }

    @Override
    public void accept(Rectangle bds) {
        if (!firstShow) {
            chooser.rescanCurrentDirectory();
        }
        if (!isVisible()) {
            pack();
        }
        if (bds != null) {
            setLocationRelativeTo(bds, chooser.locationHint);
        } else {
            setLocationRelativeTo(
                    chooser.centerOnScreen ? null : getOwner(),
                    chooser.locationHint);
        }
        firstShow = false;
        super.setVisible(true);
    }
}
