package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;

/**
 * The panel of one desktop of the main window ({@link DocumentWindow#controller}): it holds the
 * desktop the document windows dock into.
 */
class PopupPanel extends JPanel {
    final MainFrame frame;

    /** The number of the desktop in {@link MainFrame#desktops}. */
    final int index;

    PopupPanel(MainFrame frame, int index, JDesktopPane desktop) {
        super(new BorderLayout());
        this.frame = frame;
        this.index = index;
        add(desktop, BorderLayout.CENTER);
    }

    /** Shows this desktop in the main window. */
    void activate() {
        frame.showDesktop(index);
    }

    /** A document window left the desktop. */
    void closeDocument(DocumentView doc) {
        revalidate();
        repaint();
    }
}
