/*
 * A checked exception that carries only the message its thrower gives.
 */
package unnamed;

public class VersionFormatException extends Exception {
    public VersionFormatException(String message) {
        super(message);
    }
}
