package unnamed;

/**
 * Raised when a receipt's lines, discounts, coupons or loyalty card cannot be read, computed or
 * applied; the message says what failed.
 */
public class DiscountException3 extends Exception {

    public DiscountException3() {
        super();
    }

    public DiscountException3(String message) {
        super(message);
    }

    public DiscountException3(String message, Throwable cause) {
        super(message, cause);
    }
}
