package unnamed;

/**
 * Error reported by a payment terminal or its connection.
 */
public class TerminalException extends Exception {
    public TerminalException(String message) {
        super(message);
    }

    public TerminalException(String message, Throwable cause) {
        super(message, cause);
    }
}
