/*
 * Presents one editor PaymentForm line as a SaleTotals component of a cash document. Currency,
 * rate, totals and change are read from the line on each call, so the component follows later
 * edits to the line. getPayments() lists only the payments with a non-zero value, each wrapped in
 * a PaymentItemAdapter.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class CashDocumentLine implements SaleTotals {

    final PaymentForm line;
    final CashDocumentHandler document;

    CashDocumentLine(CashDocumentHandler document, PaymentForm line) {
        this.document = document;
        this.line = line;
    }

    // SaleTotals Members......................................................

    @Override
    public Currency4 getCurrency() {
        return this.line.getCurrency();
    }

    @Override
    public INumber getRate() {
        return this.line.getRate();
    }

    @Override
    public INumber getTotal() {
        return this.line.getTotal();
    }

    @Override
    public INumber getTotalInCurrency() {
        return this.line.getTotalInCurrency();
    }

    @Override
    public INumber getChange() {
        return this.line.getChange();
    }

    @Override
    public INumber getChangeInCurrency() {
        return this.line.getChangeInCurrency();
    }

    @Override
    public SaleItemGroup[] getPayments() {
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < this.line.getPaymentCount(); i++) {
                // Each payment is cast to Payment; a failure at any index ends the scan and keeps
                // the payments gathered so far.
                Payment payment = (Payment) this.line.getPayment(i);
                if (!payment.getValue().isZero()) {
                    list.add(new PaymentItemAdapter(this, payment));
                }
            }
        } catch (Exception e) {
        }
        SaleItemGroup[] result = new SaleItemGroup[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = (SaleItemGroup) list.get(i);
        }
        return result;
    }
}
