package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click in the zip browser's scroll pane below the rows clears the table's selection. */
class PaneMouseListener extends MouseAdapter {
    final ZipBrowser browser;

    PaneMouseListener(ZipBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        browser.table.clearSelection();
    }
}
