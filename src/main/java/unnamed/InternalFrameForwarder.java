/*
 * Relays each InternalFrameListener callback, with the same event object, to the listener the
 * owner returns at that moment. Because the lookup happens on every event, a listener the owner
 * changes takes effect from the next event without re-registering this forwarder.
 */
package unnamed;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Forwards <tt>InternalFrameListener</tt> events to the listener of a
 * <tt>FrameOwner</tt>.
 */
public class InternalFrameForwarder implements InternalFrameListener
{
    /**
     * Set once in the constructor and never null-checked, so a null owner fails with
     * NullPointerException at the first event.
     */
    final FrameOwner owner;

    protected InternalFrameForwarder(FrameOwner owner)
    {
        this.owner = owner;
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent event)
    {
        // If the owner's listener is null, this call throws NullPointerException; the same holds
        // for every method below.
        owner.getInternalFrameListener().internalFrameActivated(event);
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent event)
    {
        owner.getInternalFrameListener().internalFrameClosed(event);
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent event)
    {
        owner.getInternalFrameListener().internalFrameClosing(event);
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent event)
    {
        owner.getInternalFrameListener().internalFrameDeactivated(event);
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent event)
    {
        owner.getInternalFrameListener().internalFrameDeiconified(event);
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent event)
    {
        owner.getInternalFrameListener().internalFrameIconified(event);
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent event)
    {
        owner.getInternalFrameListener().internalFrameOpened(event);
    }
}
