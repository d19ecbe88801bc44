/*
 * Listens to the mouse but ignores every event, keeping MouseAdapter's empty handlers.
 */
package unnamed;

import java.awt.event.MouseAdapter;

final class PressListener extends MouseAdapter
{
}
