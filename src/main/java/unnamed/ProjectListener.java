/*
 * Receives one callback for each workbench item added, removed or changed.
 */
package unnamed;

import java.util.EventListener;

public interface ProjectListener extends EventListener {
    void onAdded(WorkbenchItemEvent event);
    void onRemoved(WorkbenchItemEvent event);
    void onChanged(WorkbenchItemEvent event);
}
