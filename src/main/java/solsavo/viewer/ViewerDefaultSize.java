package solsavo.viewer;

import java.awt.Dimension;

/** A viewer component that knows the size it wants to be shown in (null: its preferred size). */
public interface ViewerDefaultSize
{
    Dimension getViewerSize();
}
