package unnamed;

/**
 * A running exchange cycle was cancelled.
 */
public class CancelledException extends Exception {

    public CancelledException(String message) {
        super(message);
    }

    public CancelledException(String message, Throwable cause) {
        super(message, cause);
    }
}
