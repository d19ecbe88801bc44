package solsavo.viewer;

/** Where a viewer shows the sub viewer of its selected element. */
public enum SubviewerPosition
{
    BOTTOM
}
