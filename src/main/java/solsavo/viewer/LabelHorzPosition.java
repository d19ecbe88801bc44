package solsavo.viewer;

/** Where a viewer's title label stands across from its anchor point. */
public enum LabelHorzPosition
{
    LEFT, CENTER, RIGHT
}
