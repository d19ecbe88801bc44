/*
 * Wraps an ActionTimer and passes each call straight to it: start calls restart, clean calls
 * cancel, and isRunning and getExpirationTime read its pending state and deadline.
 */
package solsavo.tool;

import java.awt.event.ActionListener;

import unnamed.ActionTimer;

public class OneShotTimer
{
    private ActionTimer timer;

    public OneShotTimer(long longtime, ActionListener actionlistener)
    {
        timer = new ActionTimer(longtime, actionlistener);
    }

    /**
     * Passes the flag to the ActionTimer constructor unchanged; this class gives it no meaning of
     * its own.
     */
    public OneShotTimer(long longtime, ActionListener actionlistener, boolean flag)
    {
        timer = new ActionTimer(longtime, actionlistener, flag);
    }

    public void clean()
    {
        timer.cancel();
    }

    public long getExpirationTime()
    {
        return timer.getDeadline();
    }

    public boolean isRunning()
    {
        return timer.isPending();
    }

    public void setDelay(long longtime)
    {
        timer.setDelay(longtime);
    }

    public void start()
    {
        timer.restart();
    }
}
