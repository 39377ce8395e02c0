package unnamed;

/**
 * Raised when a receipt's lines, discounts, coupons or loyalty card cannot be read, computed or
 * applied; the message says what failed. A RuleException2, as ReceiptEditor3's row reads narrow
 * the SaleDocument reads that callers catch as RuleException2.
 */
public class DiscountException3 extends RuleException2 {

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
