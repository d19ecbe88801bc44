/*
 * Window listener that is attached to the owner window of a structure chooser's dialog.
 */
package solsavo.viewer.presentation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Disposes the chooser dialog when its owner window closes.
class DialogCloseHandler extends WindowAdapter {
    final StructureChooser chooser;

    DialogCloseHandler(StructureChooser chooser) {
        super();
        this.chooser = chooser;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        // The null check lets repeated close events pass without touching an already cleared
        // reference.
        if (StructureChooser.getDialog(chooser) != null) {
            StructureChooser.getDialog(chooser).dispose();
            // Clearing the reference makes the chooser's next showDialog build a fresh dialog
            // instead of reusing the disposed one.
            StructureChooser.setDialog(chooser, null);
        }
    }
}
