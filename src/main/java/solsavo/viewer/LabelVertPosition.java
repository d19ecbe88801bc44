package solsavo.viewer;

/** Where a viewer's title label stands up or down from its anchor point. */
public enum LabelVertPosition
{
    TOP, CENTER, BOTTOM
}
