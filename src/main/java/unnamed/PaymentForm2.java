/*
 * Groups the payments made in one currency: one PaymentEntry2 per payment type, all sharing the
 * currency's rate, plus the amount the customer handed over in that currency, from which change is
 * derived. Totals add up the entries, either converted with the rate (getTotal) or as entered
 * (getTotalAmount). PaymentSummaryAdapter reads the form through these SaleItemView methods, and
 * reset zeroes every entry together with the entered amount.
 */
package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentForm2 implements SaleItemView {
    void reset() {
        PaymentEntry2[] arr$ = entries;
        int len$ = arr$.length;
        for (int i$ = 0; i$ < len$; i$++) {
            PaymentEntry2 entry = arr$[i$];
            entry.reset();
        }

        enteredAmount = TNumbersFactory.ZERO;
    }

    public String getCurrencyCode() {
        return currency.getCode();
    }

    public INumber getRate() {
        return currency.getRate();
    }

    public boolean isDefault() {
        return currency.isDefault();
    }

    public boolean isPayoutAllowed() {
        return currency.isPayoutAllowed();
    }

    /**
     * Adds each entry's already rounded value, so the total is a sum of per-entry roundings, not
     * one rounding of the summed amounts.
     */
    public INumber getTotal() {
        INumber total = TNumbersFactory.createNumber(0);
        PaymentEntry2[] arr$ = entries;
        int len$ = arr$.length;
        for (int i$ = 0; i$ < len$; i$++) {
            PaymentEntry2 entry = arr$[i$];
            total = total.add(entry.getValue());
        }

        return total;
    }

    public INumber getTotalAmount() {
        INumber total = TNumbersFactory.createNumber(0);
        PaymentEntry2[] arr$ = entries;
        int len$ = arr$.length;
        for (int i$ = 0; i$ < len$; i$++) {
            PaymentEntry2 entry = arr$[i$];
            total = total.add(entry.getAmount());
        }

        return total;
    }

    /**
     * Change is the entered amount converted with the rate, rounded to two decimals for the
     * default currency and four otherwise; e.g. 20 entered at rate 1 gives 20.00.
     */
    public INumber getChange() {
        if (currency.isDefault()) {
            return enteredAmount.multiply(getRate()).round(2);
        } else {
            return enteredAmount.multiply(getRate()).round(4);
        }
    }

    public INumber getAmountPaid() {
        return TNumbersFactory.createNumber(enteredAmount);
    }

    @SneakyThrows
    public void setAmountPaid(INumber amount) {
        if (!isPayoutAllowed()) {
            throw new ReceiptEditingException(ReceiptError.CHANGE_IN_CURRENCY_NOT_ALLOWED);
        } else {
            enteredAmount = amount;
            return;
        }
    }

    public int getPaymentCount() {
        return entries.length;
    }

    /**
     * Only indices past the end get the PhoneException; a negative index fails in the array access
     * instead.
     */
    public SaleItemState getPayment(int index) throws PhoneException {
        if (index >= entries.length) {
            throw new PhoneException("Niew\u0142a\u015bciwy numer formy p\u0142atno\u015bci: " + index);
        } else {
            return entries[index];
        }
    }

    public void commit() {
        // The payments of every currency are added to the receipt together by ReceiptPayments.commit.
    }

    /**
     * Entries take the rate and the default flag from the currency passed in, while the form keeps
     * the copy made by copy(true), which getCurrency returns. Each entry's constructor also sets
     * enteredAmount to zero.
     */
    PaymentForm2(ReceiptPayments owner, Currency4 currency, PaymentForm3[] types,
            ReceiptPayments document) {
        super();
        this.owner = owner;
        this.document = document;
        entries = new PaymentEntry2[types.length];
        for (int i = 0; i < types.length; i++) {
            entries[i] = new PaymentEntry2(this, types[i], currency.getRate(), document,
                    currency.isDefault());
        }

        this.currency = currency.copy(true);
    }

    public Currency4 getCurrency() {
        return currency;
    }

    public String toString() {
        return "Total: " + getTotal() + "; Currency: " + currency.getCode();
    }

    final ReceiptPayments owner;
    PaymentEntry2[] entries;
    /**
     * Amount handed over in this currency; package-private because each PaymentEntry2 writes it
     * while being built.
     */
    INumber enteredAmount;
    private Currency4 currency;
    private ReceiptPayments document;
}
