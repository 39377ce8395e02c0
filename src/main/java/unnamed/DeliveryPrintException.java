package unnamed;

/**
 * Failure to print a delivery document.
 */
public class DeliveryPrintException extends ConnectionException {
    public DeliveryPrintException(String message) {
        super(message);
    }

    public DeliveryPrintException(String message, Throwable cause) {
        super(message, cause);
    }
}
