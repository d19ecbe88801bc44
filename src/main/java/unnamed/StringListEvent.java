/*
 * Event carrying a list of strings and an enabled flag. Unlike the TypedSourceEvent subclasses,
 * its source may be any object.
 */
package unnamed;

import java.util.EventObject;
import java.util.List;

public class StringListEvent extends EventObject
{
    private List<String> values;
    private boolean enabled;
    
    public StringListEvent(Object source, List<String> values, boolean enabled)
    {
        super(source);
        this.values = values;
        this.enabled = enabled;
    }
    
    public List<String> getValues()
    {
        return values;
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }
}
