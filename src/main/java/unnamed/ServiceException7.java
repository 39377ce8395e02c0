package unnamed;

/**
 * Checked exception raised by the card payment terminals and their connections.
 */
public class ServiceException7 extends Exception {
    public ServiceException7(String message) {
        super(message);
    }

    public ServiceException7(String message, Throwable cause) {
        super(message, cause);
    }
}
