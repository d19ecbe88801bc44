/*
 * An empty MouseMotionAdapter subclass that overrides none of its callbacks.
 */
package unnamed;

import java.awt.event.MouseMotionAdapter;

final class MouseDragAdapter extends MouseMotionAdapter
{
}
