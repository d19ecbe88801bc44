/*
 * Exposes a TitleLabel to assistive technology as a label. Its accessible name is the owner's
 * title field, read again on every request.
 */
package unnamed;

import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

public class AccessibleLabel extends JComponent.AccessibleJComponent {
    final TitleLabel outer;
    
    protected AccessibleLabel(final TitleLabel owner) {
        owner.super();
        outer = owner;
    }
    
    @Override
    public String getAccessibleName() {
        return outer.title;
    }
    
    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }
}
