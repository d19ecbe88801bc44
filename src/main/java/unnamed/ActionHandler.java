/*
 * Listener callback type that receives a ClickEvent each time an action fires.
 */
package unnamed;

import java.util.EventListener;

public interface ActionHandler extends EventListener {
    void onAction(ClickEvent event);
}
