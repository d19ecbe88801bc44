package unnamed;

/** A signature or name that cannot be read. */
class ScopeException extends Exception {
    ScopeException(String message) {
        super(message);
    }
}
