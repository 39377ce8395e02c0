package unnamed;

/**
 * Receives the status lines, messages and errors of a data-exchange session.
 */
public interface ErrorListener extends TextLinesSink {

    /** Same as log. */
    default void report(MessageSeverity severity, String message) {
        log(severity, message);
    }

    /** Logs the message as an error. */
    default void reportError(String message) {
        log(MessageSeverity.ERROR, message);
    }

    /** Logs the message followed by the text of the throwable, when there is one. */
    default void log(MessageSeverity severity, String message, Throwable throwable) {
        log(severity, throwable == null ? message : message + ": " + throwable);
    }
}
