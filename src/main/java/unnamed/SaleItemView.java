package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * The payments of a document in one currency: the payment forms paid in it, their totals in the
 * base currency and in the currency itself, and the change given back in it.
 */
public interface SaleItemView {
    Currency4 getCurrency();

    String getCurrencyCode();

    INumber getRate();

    boolean isDefault();

    /** True where change may be given back in this currency. */
    boolean isPayoutAllowed();

    /** Total of the payments in the base currency. */
    INumber getTotal();

    /** Total of the payments in the currency itself. */
    INumber getTotalAmount();

    /** Change given back, in the base currency. */
    INumber getChange();

    /** Change given back, in the currency itself. */
    INumber getAmountPaid();

    void setAmountPaid(INumber amount);

    int getPaymentCount();

    SaleItemState getPayment(int no) throws PhoneException;

    /** Adds these payments to the document. */
    void commit();

    /**
     * Brings the totals up to date after a payment's amount changed. The totals are summed from
     * the payments whenever they are read and the change is what setAmountPaid stores, so nothing
     * is kept to recompute.
     */
    default void recalculate() {
    }

    /**
     * Definition of the view's currency. No currency record holds a kind, so the kind is NONE.
     */
    default CurrencyDefinition getDefinition() {
        return () -> DocumentType7.NONE;
    }

    // Callers name the figures and the payment list in several ways; they all read
    // the members above.

    default INumber getTotalInCurrency() {
        return getTotalAmount();
    }

    default INumber getChangeInCurrency() {
        return getAmountPaid();
    }

    default INumber getCurrencyRate() {
        return getRate();
    }

    default void setChange(INumber amount) {
        setAmountPaid(amount);
    }

    default int getLineCount() {
        return getPaymentCount();
    }

    default int getStateCount() {
        return getPaymentCount();
    }

    default int getPaymentFormCount() {
        return getPaymentCount();
    }

    default int getTenderCount() {
        return getPaymentCount();
    }

    default int getDenominationCount() {
        return getPaymentCount();
    }

    default int getCount() {
        return getPaymentCount();
    }

    default int size() {
        return getPaymentCount();
    }

    default SaleItemState getLine(int no) throws PhoneException {
        return getPayment(no);
    }

    default SaleItemState getState(int no) throws PhoneException {
        return getPayment(no);
    }

    default SaleItemState getPaymentForm(int no) throws PhoneException {
        return getPayment(no);
    }

    default SaleItemState getTender(int no) throws PhoneException {
        return getPayment(no);
    }

    default SaleItemState getDenomination(int no) throws PhoneException {
        return getPayment(no);
    }

    default SaleItemState getItem(int no) throws PhoneException {
        return getPayment(no);
    }

    default SaleItemState getItemState(int no) throws PhoneException {
        return getPayment(no);
    }

    default SaleItemState get(int no) throws PhoneException {
        return getPayment(no);
    }

    default SaleItemState getRow(int no) throws PhoneException {
        return getPayment(no);
    }
}
