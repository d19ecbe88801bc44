package unnamed;

/** Scope fields that name no scope. */
class ScopeFormatException extends Exception {
    ScopeFormatException(String message) {
        super(message);
    }
}
