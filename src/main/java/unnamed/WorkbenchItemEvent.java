package unnamed;

import java.util.EventObject;

/** An item of the workbench was added, removed or changed; the source is the item. */
public class WorkbenchItemEvent extends EventObject {
    public WorkbenchItemEvent(Object item) {
        super(item);
    }
}
