/*
 * Exposes one PaymentForm2 as SaleTotals: rate, totals and change come straight from the form, and
 * getPayments wraps the form's entries in PaymentItemAdapter2 objects linked back to this summary.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class PaymentSummaryAdapter implements SaleTotals {
    public Currency4 getCurrency() {
        return form.getCurrency();
    }

    public INumber getRate() {
        return form.getRate();
    }

    public INumber getTotal() {
        return form.getTotal();
    }

    public INumber getTotalInCurrency() {
        return form.getTotalAmount();
    }

    public INumber getChange() {
        return form.getChange();
    }

    /**
     * Returns the amount the customer handed over as entered, without converting it with the rate.
     */
    public INumber getChangeInCurrency() {
        return form.getAmountPaid();
    }

    /**
     * Entries whose converted value is zero are left out. If reading an entry throws, the loop
     * stops and only the adapters gathered up to that point are returned.
     */
    public SaleItemGroup[] getPayments() {
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < form.getPaymentCount(); i++) {
                PaymentEntry2 entry = (PaymentEntry2) form.getPayment(i);
                if (entry.getValue().isZero()) {
                    continue;
                }
                PaymentItemAdapter2 adapter = new PaymentItemAdapter2(this, entry);
                list.add(adapter);
            }
        } catch (Exception ex) {
        }
        SaleItemGroup[] itemgroups = new SaleItemGroup[list.size()];
        for (int i = 0; i < list.size(); i++) {
            itemgroups[i] = (SaleItemGroup) list.get(i);
        }
        return itemgroups;
    }

    PaymentSummaryAdapter(ReceiptPayments document, PaymentForm2 form) {
        super();
        this.document = document;
        this.form = form;
    }

    final ReceiptPayments document;
    final PaymentForm2 form;
}
