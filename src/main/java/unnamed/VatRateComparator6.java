/*
 * Orders Totalizer objects, passed as raw Objects, so that the higher rate from
 * getCurrency().getRate() comes first. DocumentFormData uses it to sort its VAT table. The owner
 * is only stored.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders VAT totalizers by rate, highest first.
 */
class VatRateComparator6 implements Comparator {

    final DocumentFormData owner;

    VatRateComparator6(DocumentFormData owner) {
        this.owner = owner;
    }

    public int compareVatRates(Totalizer i, Totalizer i1) {
        int result = i.getCurrency().getRate().compareTo(i1.getCurrency().getRate());
        // The natural order is negated. Comparing rate 23 with rate 8 gives a positive result,
        // which becomes negative, so 23 sorts before 8.
        return (-1) * result;
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareVatRates((Totalizer) o, (Totalizer) o1);
    }
}
