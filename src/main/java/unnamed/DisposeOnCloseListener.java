package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window listener that disposes the window when it is closed.
 */
class DisposeOnCloseListener
    extends WindowAdapter
{
    /**
     * Dialog that this listener is for.
     */
    final PairListDialog dialog;

    /**
     * Construct a new DisposeOnCloseListener.
     *
     * @param dialog Dialog that this listener is for
     */
    DisposeOnCloseListener(final PairListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(final WindowEvent windowEvent) {
        this.dialog.dispose();
    }
}
