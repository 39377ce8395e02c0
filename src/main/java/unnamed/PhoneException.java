/*
 * Checked exception that is built from a message, with or without an underlying cause.
 */
package unnamed;

public class PhoneException extends Exception {
    public PhoneException(String message) {
        super(message);
    }

    public PhoneException(String message, Throwable cause) {
        super(message, cause);
    }
}
