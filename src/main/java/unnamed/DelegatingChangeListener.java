/*
 * Forwards each property change event to the owner's current change listener.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DelegatingChangeListener implements PropertyChangeListener {
    final FrameOwner owner;

    public DelegatingChangeListener(FrameOwner owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Fetched on every event, so a replaced listener takes effect at once.
        this.owner.getChangeListener().propertyChange(event);
    }
}
