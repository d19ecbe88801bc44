package solsavo.tool;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Maximizes a frame, or gives a maximized frame back its saved bounds.
 */
class FrameCommandAction extends AbstractAction
{
    private final SolsaVoFrame frame;

    FrameCommandAction(SolsaVoFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        frame.setExtendedState(frame.getExtendedState() == Frame.MAXIMIZED_BOTH ? Frame.NORMAL
            : Frame.MAXIMIZED_BOTH);
    }
}
