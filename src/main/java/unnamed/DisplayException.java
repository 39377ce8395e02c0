/*
 * Checked exception for customer display failures, carrying a message and optionally the
 * underlying cause.
 */
package unnamed;

/**
 * Error of a customer display.
 */
public class DisplayException extends Exception {
    public DisplayException(String message) {
        super(message);
    }

    public DisplayException(String message, Throwable cause) {
        super(message, cause);
    }
}
