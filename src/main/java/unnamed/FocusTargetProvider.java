package unnamed;

import java.awt.Component;

/**
 * Supplies the component that receives focus when the implementing
 * component is given its default focus
 */
public interface FocusTargetProvider
{
/**
 * @return the component to focus. Returning null
 * makes the focus traversal policy be used instead
 */
public Component getFocusTarget();
}
