package unnamed;

/**
 * The printer cannot print a service receipt (a prepaid top-up or a bill payment), or printing it failed.
 */
public class ServiceReceiptException extends Exception {
    public ServiceReceiptException(String message) {
        super(message);
    }

    public ServiceReceiptException(String message, Throwable cause) {
        super(message, cause);
    }
}
