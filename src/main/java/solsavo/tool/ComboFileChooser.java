package solsavo.tool;

/**
 * A path chooser of the tool interface whose path field is a {@link FileChooserCombo}. No part of the
 * program makes one: only its type is known, as the combo's owner.
 */
public class ComboFileChooser {
}
