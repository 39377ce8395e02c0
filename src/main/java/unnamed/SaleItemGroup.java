package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One payment of a closed document: the payment form used, its amount in the payment's own
 * currency, its value in the base currency and the change it gave.
 */
public interface SaleItemGroup {
    PaymentForm3 getPaymentType();

    String getName();

    /** Value in the base currency. */
    INumber getValue();

    /** Amount in the payment's own currency. */
    INumber getAmount();

    void setAmount(INumber amount);

    /** Change given back on this payment. */
    INumber getChange();

    /** Denominations (nominals) making up this payment; null or empty when there are none. */
    Coupon3[] getNominals();

    // Callers name the payment form, the amount in the currency and the text in several ways;
    // they all read the members above.

    default PaymentForm3 getPaymentForm() {
        return getPaymentType();
    }

    default PaymentForm3 getMethod() throws ReceiptEditingException {
        return getPaymentType();
    }

    default PaymentForm3 getPayment() {
        return getPaymentType();
    }

    default INumber getValueInCurrency() {
        return getAmount();
    }

    default String getDescription() {
        return getName();
    }

    /** Coupons used in this payment; no payment holds coupon transactions yet, so none. */
    default CouponsTransaction[] getCoupons() {
        return new CouponsTransaction[0];
    }
}
