/*
 * Encodes the main frame's bounds as x:y:width:height and yields null in render mode. For example,
 * an 800 by 600 window at (10, 20) gives "10:20:800:600".
 */
package unnamed;

import java.awt.Rectangle;

final class WindowBoundsField extends BasePathRule {

    WindowBoundsField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        if (render) {
            return null;
        }
        Rectangle bounds = MainFrame.getInstance().getBounds();
        // The later ':' chars are appended to a String that already exists, so they join as colons
        // rather than as numeric char values.
        return bounds.x + ":" + bounds.y + ":" + bounds.width + ':' + bounds.height;
    }

}
