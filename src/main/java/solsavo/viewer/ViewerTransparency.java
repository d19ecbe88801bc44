package solsavo.viewer;

/** A viewer component that can draw itself see-through on the canvas. */
public interface ViewerTransparency
{
    void setViewerTransparent(boolean transparent);
}
