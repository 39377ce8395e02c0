/*
 * Summarises the cash side of a payments view. At construction it sums the value of every cash
 * entry and converts that sum at the view's rate. Currency, totals, rate and change are read from
 * the view on each call, but the cash total and rounded cash are fixed when the object is built.
 * getPayments wraps each cash entry with a non-zero amount in a line that refers back to this
 * summary for change.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashPaymentSummary implements SaleTotals {

    private SaleItemView payments = null;
    private INumber cashTotal = TNumbersFactory.ZERO;
    private INumber roundedCash = TNumbersFactory.ZERO;
    final CashDocumentHandler handler;

    CashPaymentSummary(CashDocumentHandler handler, SaleItemView payments) throws PhoneException {
        this.handler = handler;
        this.payments = null;
        this.cashTotal = TNumbersFactory.ZERO;
        this.roundedCash = TNumbersFactory.ZERO;
        this.payments = payments;

        int i;
        // Only entries whose payment method is CASH are added, using getValue. An empty view
        // leaves the total at zero and the rounded cash at zero.
        for (i = 0; i < this.payments.getCount(); i++) {
            SaleItemState pe = this.payments.getItemState(i);
            if (pe.getPaymentType().getMethod() == PaymentFormType.CASH) {
                this.cashTotal = this.cashTotal.add(pe.getValue());
            }
        }
        // Rounded cash is the cash total times the rate, kept to 2 decimals; example: 10.00
        // × 1.5 gives 15.00.
        this.roundedCash = this.cashTotal.multiply(this.payments.getRate()).round(2);
    }

    /**
     * Always zero: no cash discount is computed here.
     */
    public INumber getCashDiscount() {
        return TNumbersFactory.ZERO;
    }

    /**
     * Always zero: no rounding amount is computed here.
     */
    public INumber getRounding() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public Currency4 getCurrency() {
        return this.payments.getCurrency();
    }

    @Override
    public INumber getTotal() {
        return this.payments.getTotal();
    }

    @Override
    public INumber getRate() {
        return this.payments.getRate();
    }

    @Override
    public INumber getTotalInCurrency() {
        return this.payments.getTotalInCurrency();
    }

    @Override
    public INumber getChange() {
        return this.payments.getChange();
    }

    @Override
    public INumber getChangeInCurrency() {
        return this.payments.getChangeInCurrency();
    }

    @Override
    public SaleItemGroup[] getPayments() {
        ArrayList lines = new ArrayList();
        // Any exception while reading entries is swallowed, including a failed cast to Payment.
        // The result then holds only the lines collected before the failure.
        try {
            for (int i = 0; i < this.payments.getCount(); i++) {
                Payment pe = (Payment) this.payments.getItemState(i);
                // Filters on the amount, not on the value that the constructor sums. Cash entries
                // with a zero amount get no line.
                if (!pe.getAmount().isZero() && pe.getPaymentType().getMethod() == PaymentFormType.CASH) {
                    lines.add(new CashPaymentLine(this, pe));
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        // The raw list is copied into a typed array. With no matching entries this is a
        // zero-length array, never null.
        SaleItemGroup[] groups = new SaleItemGroup[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            groups[i] = ((SaleItemGroup) lines.get(i));
        }
        return groups;
    }

    public INumber getRoundedCash() {
        return this.roundedCash;
    }

    public INumber getCashTotal() {
        return this.cashTotal;
    }
}
