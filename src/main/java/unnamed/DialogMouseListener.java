/*
 * Listens for clicks on a dialog's list and presses the dialog's default button on a left double
 * click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** A double click on a dialog's list presses the dialog's default button. */
public class DialogMouseListener extends MouseAdapter
{
    private final JDialog dialog;

    public DialogMouseListener(JDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // The default button is read at each click, so one set later is still used; with none set,
        // clicks do nothing.
        JButton button = dialog.getRootPane().getDefaultButton();
        // Only a count of exactly 2 acts: a triple click gives 3 and presses nothing.
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && button != null)
            button.doClick();
    }
}
