package unnamed;

/** The answer of an OptionDialog: the button pressed (OptionDialog.NO_BUTTON when closed without one), its text, the "don't show again" check and the text typed in. */
public class DialogResult {
    private final int button;
    private final String buttonText;
    private final boolean checked;
    private final String input;

    public DialogResult(int button, String buttonText, boolean checked, String input) {
        this.button = button;
        this.buttonText = buttonText;
        this.checked = checked;
        this.input = input;
    }

    /** The index of the button pressed, from 0 in the order shown, or OptionDialog.NO_BUTTON. */
    public int getButton() {
        return button;
    }

    /** The text of the button pressed. */
    public String getButtonText() {
        return buttonText;
    }

    /** The text typed in the input field, or null (no field, or closed without a button). */
    public String getInput() {
        return input;
    }
}
