package unnamed;

/**
 * Raised when the application's core service cannot give what was asked, such as the cashier.
 */
public class CoreServiceException extends Exception {

    public CoreServiceException(String message) {
        super(message);
    }

    public CoreServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
