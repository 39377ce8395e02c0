package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Journal of a receipt's coupon (voucher) payments: each registered coupon is a payment line
 * handled by the coupon payment service its payment form names; the lines are committed with the
 * receipt, or cancelled.
 */
public interface DocumentService4 {

    /**
     * The coupon payment service registered under the given name; FlaggedException when there is
     * none.
     */
    CouponService findCouponService(String serviceName) throws FlaggedException;

    /**
     * Coupon lines paid with the given payment form.
     */
    SaleLine3[] getCoupons(SaleItemState payment);

    /**
     * Sum of the coupon lines paid with the given payment form.
     */
    INumber getCouponsTotal(SaleItemState payment);

    /**
     * Every coupon line of the receipt.
     */
    SaleLine3[] getVouchers();

    default SaleLine3[] getAllCoupons() {
        return getVouchers();
    }

    /**
     * Registers a coupon of the given code and amount as a payment line of the given payment form
     * for the sale; the resolver answers the questions the registration asks the operator.
     */
    SaleLine3 registerCoupon(PriceResolver resolver, SaleItemState payment, String code, INumber amount, UUID saleId) throws FlaggedException;

    /**
     * Cancels a coupon line at its coupon payment service and drops it from the journal.
     */
    void cancel(SaleLine3 line) throws FlaggedException;

    default void cancelCoupon(SaleLine3 line) throws FlaggedException {
        cancel(line);
    }

    /**
     * Confirms the registered coupon lines at their services.
     */
    void commit() throws FlaggedException;

    /**
     * Releases the journal without confirming its lines.
     */
    void close();
}
