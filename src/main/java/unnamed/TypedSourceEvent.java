/*
 * Base event whose only constructor takes a DebugSession, so getSession can cast the source back.
 */
package unnamed;

import java.util.EventObject;

public abstract class TypedSourceEvent extends EventObject
{
    public TypedSourceEvent(DebugSession source)
    {
        super(source);
    }
    
    public DebugSession getSession()
    {
        return (DebugSession)source;
    }
}
