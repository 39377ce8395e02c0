/*
 * Orders VatRateAmounts in the reverse of their rates' natural order by negating the rates' own
 * compareTo; the invoice form data uses it to sort VAT rows.
 */
package unnamed;

import java.util.Comparator;

class VatRateComparator3 implements Comparator {
    
    final InvoiceFormData2 owner;
    
    VatRateComparator3(InvoiceFormData2 owner) {
        this.owner = owner;
    }
    
    public int compareVatRates(VatRateAmounts a, VatRateAmounts b) {

        return -1 * a.getRate().compareTo(b.getRate());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareVatRates((VatRateAmounts)o1,(VatRateAmounts)o2);
    }
    
}
