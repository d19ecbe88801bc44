package solsavo.viewer;

/**
 * The corner of a viewer that stays in place when the viewer changes its size.
 */
public enum Anchor
{
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT;

    /** A component placed by its anchor, e.g. a viewer's frame on the canvas. */
    public interface AnchorComponent
    {
        void setAnchorBounds(int x, int y, int width, int height);
    }

    /**
     * Gives the component its new size, keeping this corner of its old bounds where it was.
     */
    public void place(AnchorComponent component, int x, int y, int oldWidth, int oldHeight, int width, int height)
    {
        if (this == TOP_RIGHT)
            x += oldWidth - width;
        if (this == BOTTOM_LEFT)
            y += oldHeight - height;
        component.setAnchorBounds(x, y, width, height);
    }
}
