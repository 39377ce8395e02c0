package unnamed;

/**
 * Error reported by a payment terminal or its connection: the same exception as
 * ServiceException7 under the name part of the terminal code throws, so a catch of either name
 * gets it.
 */
public class TerminalException extends ServiceException7 {
    public TerminalException(String message) {
        super(message);
    }

    public TerminalException(String message, Throwable cause) {
        super(message, cause);
    }
}
