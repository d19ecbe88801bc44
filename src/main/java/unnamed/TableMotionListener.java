package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Clears the zip browser's status line when the mouse moves over the table 3 seconds after it was set. */
class TableMotionListener extends MouseMotionAdapter {
    final ZipBrowser browser;

    TableMotionListener(ZipBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (browser.statusTime > 0 && System.currentTimeMillis() > browser.statusTime + 3000)
            browser.setStatus("");
    }
}
