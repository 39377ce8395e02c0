/*
 * Checked exception that is built from a message, with or without an underlying cause.
 */
package unnamed;

public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }

    public MessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
