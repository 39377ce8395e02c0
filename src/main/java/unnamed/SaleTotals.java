package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Totals of a document's payments in one currency: what was paid and given back, in the base
 * currency and in the currency itself, at the rate used, with the payment forms behind them.
 */
public interface SaleTotals {
    Currency4 getCurrency();

    /** Exchange rate of the currency to the base currency. */
    INumber getRate();

    /** Paid total in the base currency. */
    INumber getTotal();

    /** Paid total in the currency itself. */
    INumber getTotalInCurrency();

    /** Change given back, in the base currency. */
    INumber getChange();

    /** Change given back, in the currency itself. */
    INumber getChangeInCurrency();

    /** The payments (one a payment form) that make up these totals. */
    SaleItemGroup[] getPayments();

    // Callers name the payment list and the paid total in several ways; they all read the same.

    default SaleItemGroup[] getPaymentForms() {
        return getPayments();
    }

    default SaleItemGroup[] getGroups() {
        return getPayments();
    }

    default SaleItemGroup[] getEntries() {
        return getPayments();
    }

    default SaleItemGroup[] getPaymentEntries() {
        return getPayments();
    }

    default SaleItemGroup[] getItemGroups() {
        return getPayments();
    }

    default INumber getAmount() {
        return getTotal();
    }

    default INumber getValue() {
        return getTotal();
    }

    default INumber getValueInCurrency() {
        return getTotalInCurrency();
    }
}
