/*
 * Event from a DebugSession that carries a single enabled flag, fixed at construction.
 */
package unnamed;

public class FlagEvent extends TypedSourceEvent
{
    private boolean enabled;

    public FlagEvent(DebugSession source, boolean enabled)
    {
        super(source);
        this.enabled = enabled;
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }
}
