package unnamed;

/**
 * Raised when a product or its discount cannot be read or applied while lines are added to a document or receipt; the message says what failed.
 * The receipt's own read errors (ReceiptException2) are of this kind: callers declare and catch this type around them.
 */
public class DiscountException2 extends Exception {

    public DiscountException2() {
        super();
    }

    public DiscountException2(String message) {
        super(message);
    }

    public DiscountException2(String message, Throwable cause) {
        super(message, cause);
    }

    public DiscountException2(Throwable cause) {
        super(cause);
    }
}
