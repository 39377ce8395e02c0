/*
 * Orders VatRateAmounts entries by their rate, highest first, so InvoiceData.getVatRates can sort
 * its rate summary.
 */
package unnamed;

import java.util.Comparator;

class DescendingComparator implements Comparator {

    final InvoiceData invoiceData;

    DescendingComparator(InvoiceData invoiceData) {
        this.invoiceData = invoiceData;
    }

    public int compareRates(VatRateAmounts k, VatRateAmounts k1) {
        // Negating the natural comparison reverses it: rates 23 and 8 give a negative result, so
        // 23 sorts first.
        return -1 * k.getRate().compareTo(k1.getRate());
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareRates((VatRateAmounts) o, (VatRateAmounts) o1);
    }
}
