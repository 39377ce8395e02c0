package unnamed;

/**
 * Unchecked exception for receipt data that cannot be read; receipt getters such as getNip
 * declare no checked exception, so callers catch it where they need to.
 */
public class ReceiptDataException extends RuntimeException {

    public ReceiptDataException(String message) {
        super(message);
    }

    public ReceiptDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
