package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Payment session of one sale: the currencies it can be paid in and the amounts paid and
 * remaining, committed when the sale is accepted or dropped when it is discarded.
 */
public interface SaleSession {

    void closeAll();

    int getCurrencyCount();

    SaleItemView getCurrency(int position) throws ReceiptEditingException;

    SaleItemView getDefaultCurrency();

    INumber getReceiptTotal();

    INumber getRemaining();

    INumber getPaidSum();

    /**
     * Paid less due: positive when the sale is overpaid, negative while part of it is still to
     * be paid (getRemaining with the sign turned).
     */
    default INumber getBalance() {
        return getRemaining().negate();
    }

    /**
     * The journal of the coupon (voucher) payment lines registered in this session.
     */
    DocumentService4 getVoucherList();

    void discard();

    void commit() throws ReceiptEditingException;
}
