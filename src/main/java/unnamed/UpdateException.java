package unnamed;

/** A rename cannot be carried into a saved scope: the new name is no valid class or method name. */
public class UpdateException extends Exception {
    public UpdateException(String message) {
        super(message);
    }
}
