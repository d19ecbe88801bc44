package unnamed;

/** Checks the text typed in an input dialog before the dialog accepts it. */
public interface InputValidator {
    /** Null if the text is accepted, else the message that says why not. */
    String validate(String text);
}
