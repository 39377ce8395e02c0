package unnamed;

/**
 * Raised when an admin task cannot be built from its job record.
 */
public class TaskCreationException extends DetailedException {

    public TaskCreationException(String message) {
        super(message);
    }

    public TaskCreationException(String message, Throwable cause) {
        super(message, cause);
    }
}
