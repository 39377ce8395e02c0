package unnamed;

/**
 * Failure to print an order number slip or a report on the printer.
 */
public class OrderNumberPrintException extends PrintException {
    public OrderNumberPrintException(String message) {
        super(message);
    }

    public OrderNumberPrintException(String message, Throwable cause) {
        super(message, cause);
    }
}
