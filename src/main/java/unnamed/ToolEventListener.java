/*
 * Callback for ToolEvent notifications; extending EventListener marks it as a standard listener
 * type.
 */
package unnamed;

import java.util.EventListener;

public interface ToolEventListener extends EventListener {
    
    void onEvent(ToolEvent event);
}
