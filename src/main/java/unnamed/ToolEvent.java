package unnamed;

import java.util.EventObject;

/** Something that happened in a tool, told to a {@link ToolEventListener}. */
public class ToolEvent extends EventObject {
    public ToolEvent(Object source) {
        super(source);
    }
}
