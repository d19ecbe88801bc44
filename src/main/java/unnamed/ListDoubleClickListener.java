/*
 * Double-clicks hand the list's selected index to MainFrame.access$12100; if it returns true and
 * stayUp is unselected, the dialog is hidden.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class ListDoubleClickListener extends MouseAdapter {
    final JList list;
    final StayUpOption stayUp;
    final MainFrame mainFrame;

    ListDoubleClickListener(MainFrame mainFrame, JList list, StayUpOption stayUp) {
        this.mainFrame = mainFrame;
        this.list = list;
        this.stayUp = stayUp;
    }

    public void mouseClicked(MouseEvent event) {
        // Needs exactly two clicks: a third rapid click reports a count of 3 and is ignored.
        if (event.getClickCount() == 2 && MainFrame.access$12100(this.mainFrame, this.list.getSelectedIndex()) && !this.stayUp.isSelected()) {
            this.mainFrame.dialog.setVisible(false);
        }

    }
}
