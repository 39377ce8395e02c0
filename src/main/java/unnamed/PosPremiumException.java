/*
 * Checked exception that the receipt table handlers throw, with an optional underlying cause.
 */
package unnamed;

public class PosPremiumException extends Exception {

    public PosPremiumException(String message, Throwable cause) {
        super(message, cause);
    }

    public PosPremiumException(String message) {
        super(message);
    }
}
