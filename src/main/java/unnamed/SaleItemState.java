package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One payment form within a currency of a document being paid: the amount is kept in the
 * currency itself, the value is that amount at the currency's rate.
 */
public interface SaleItemState {
    PaymentForm3 getPaymentType();

    String getName();

    void setName(String name);

    /** Value in the base currency (amount times rate). */
    INumber getValue();

    /** Amount in the payment's own currency. */
    INumber getAmount() throws SaleException;

    /** Amount in the payment's own currency, as getAmount, read where no SaleException is handled. */
    INumber getCurrencyAmount();

    void setAmount(INumber amount);

    /** Keeps the nominals the amount was counted in (see Coupon3). */
    void setNominals(Coupon3[] nominals);

    /**
     * Confirms the amount entered on this payment; the currency and the payment session commit
     * after it.
     */
    void apply();

    /**
     * Takes the payment back out: its amount is cleared.
     */
    void remove();
}
