/*
 * Resets the chooser's status label to a blank space on the first mouse move more than 3000 ms
 * after statusTime, then sets statusTime to 0. A statusTime of 0 means no message is waiting to
 * expire.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class StatusClearListener extends MouseMotionAdapter {

    final BaseFileChooser chooser;

    StatusClearListener(BaseFileChooser baseFileChooser) {
        chooser = baseFileChooser;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (chooser.statusTime > 0
                && System.currentTimeMillis() > chooser.statusTime + 3000
        ) {
            chooser.statusTime = 0;
            chooser.statusLabel.setText(" ");
        }
    }
}
