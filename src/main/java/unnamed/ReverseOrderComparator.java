/*
 * Orders VatRateAmounts by rate, highest first, by negating the natural rate comparison. compare
 * casts raw Objects, so any other element type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class ReverseOrderComparator implements Comparator {
    final InvoiceFormData owner;

    ReverseOrderComparator(InvoiceFormData owner) {
        this.owner = owner;
    }

    public int compareReversed(VatRateAmounts first, VatRateAmounts second) {
        return -1 * first.getRate().compareTo(second.getRate());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareReversed((VatRateAmounts)o1, (VatRateAmounts)o2);
    }
}
