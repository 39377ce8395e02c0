package unnamed;

/**
 * Checked exception that can wrap a cause or carry a message.
 * Listeners catch it around the window calls that declare
 * ProcessingException, and catch ProcessingException around calls that declare it:
 * one exception under two names, joined by the supertype.
 */
public class ApplicationException extends ProcessingException {
    public ApplicationException(Exception cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

    public ApplicationException() { super((String) null); }
    public ApplicationException(String message) { super(message); }

    public ApplicationException(String message, Throwable cause) { super(message, cause); }

    /**
     * The index argument is not stored.
     */
    public ApplicationException(String message, String index, Throwable cause) { super(message, index, cause); }
}
