package unnamed;

/** The answer to "save the changes?": save, discard them, or cancel what was asked for. */
public enum ChoiceResult {
    SAVE, DISCARD, CANCEL
}
