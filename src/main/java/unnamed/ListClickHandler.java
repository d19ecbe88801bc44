package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** A double click on an entry of the target list chooses it, as the dialog's accept button does. */
class ListClickHandler extends MouseAdapter {
    /** Any command but the dialog's cancel command accepts the selected entry. */
    private static final String CHOOSE = "choose";

    private final TargetSelectionDialog dialog;

    ListClickHandler(TargetSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            this.dialog.onAction(CHOOSE);
        }
    }
}
