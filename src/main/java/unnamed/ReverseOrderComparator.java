package unnamed;

import java.util.Comparator;

/**
 * Sorts taxed amounts by rate from highest to lowest, for example 23, 8, 5.
 */
class ReverseOrderComparator implements Comparator {
    final InvoiceFormData owner;

    ReverseOrderComparator(InvoiceFormData paramTInvoiceStringWriter) {
        this.owner = paramTInvoiceStringWriter;
    }

    public int compareReversed(VatRateAmounts paramTaxedAmount1, VatRateAmounts paramTaxedAmount2) {
        // Negating the natural comparison reverses the order; equal rates stay 0.
        return -1 * paramTaxedAmount1.getRate().compareTo(paramTaxedAmount2.getRate());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareReversed((VatRateAmounts)o1, (VatRateAmounts)o2);
    }
}
