package unnamed;

import java.awt.Point;

import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;

/**
 * Where a viewer wants its title label: an offset from the top left of its content, and the side
 * of that point the label stands on; one place for the opaque and one for the transparent frame.
 */
interface LabelLayout {
    Point getOffset(boolean transparent);

    LabelHorzPosition getHorzPosition(boolean transparent);

    LabelVertPosition getVertPosition(boolean transparent);
}
