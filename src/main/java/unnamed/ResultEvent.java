/*
 * Event from a DebugSession that carries a list of result items, a count, an enabled flag, a done
 * flag and a message.
 */
package unnamed;

import java.util.List;

public class ResultEvent extends TypedSourceEvent
{
    private List<? extends ResultItem> items;
    private boolean done;
    private String message;
    private int count;
    private boolean enabled;
    
    /**
     * The constructor's parameter order (count, enabled, done, msg) differs from the field order.
     * The list is stored as the given reference.
     */
    public ResultEvent(DebugSession source, List<? extends ResultItem> items, int count, boolean enabled, boolean done, String msg)
    {
        super(source);
        this.items = items;
        this.count = count;
        this.enabled = enabled;
        this.done = done;
        this.message = msg;
    }
    
    public boolean isDone()
    {
        return done;
    }
    
    public List<? extends ResultItem> getItems()
    {
        return items;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public int getCount()
    {
        return count;
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }
}
