package solsavo.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns a frame's "always on top" on or off, as its check box does.
 */
class FrameAatAction extends AbstractAction
{
    private final SolsaVoFrame frame;

    FrameAatAction(SolsaVoFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        frame.setAat(!frame.isAlwaysOnTop());
    }
}
