package unnamed;

/**
 * Checked exception that can wrap a cause or carry a message.
 */
public class ApplicationException extends Exception {
    public ApplicationException(Exception cause) {
        super(cause);
    }

    public ApplicationException() {}
    public ApplicationException(String message) { super(message); }
}
