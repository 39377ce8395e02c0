package unnamed;

/**
 * One coupon (voucher) payment line of a receipt's coupon journal (DocumentService4): the payment
 * form state the coupon pays, and the coupon transaction the payment form's coupon service
 * answered with when the coupon was registered. The journal marks the line when it cancels the
 * transaction at that service.
 */
public class SaleLine3 {

    final SaleItemState payment;
    private final PromotionEntry transaction;
    private boolean cancelled = false;

    SaleLine3(SaleItemState payment, PromotionEntry transaction) {
        this.payment = payment;
        this.transaction = transaction;
    }

    /**
     * The payment form paid with the coupon; its external id names the coupon service.
     */
    public PaymentForm3 getPaymentForm() {
        return payment.getPaymentType();
    }

    /**
     * The coupon transaction: its code, its amount and (as the description) its transaction id.
     */
    public PromotionEntry getTransaction() {
        return transaction;
    }

    /**
     * Whether the transaction was cancelled at its coupon service.
     */
    public boolean wasCancelled() {
        return cancelled;
    }

    void markCancelled() {
        this.cancelled = true;
    }
}
