/*
 * Comparator for ProductCatalog's sorted VAT rate array; compare casts both arguments to VatRate3.
 */
package unnamed;

import java.util.Comparator;

import pl.com.galnolix.utilities.numbers.INumber;

class VatRateComparator7 implements Comparator {
    final ProductCatalog catalog;

    VatRateComparator7(ProductCatalog aCatalog) {
        catalog = aCatalog;
    }

    // Descending by rate; exempt rates count as -1 and end up last
    public int compareRates(VatRate3 lhs, VatRate3 rhs) {
        INumber first = lhs.exempt ? ProductCatalog.MINUS_ONE : lhs.rate;
        INumber second = rhs.exempt ? ProductCatalog.MINUS_ONE : rhs.rate;
        // The operands are swapped to sort in descending order: rates 8 and 23 give a positive
        // result, so 23 sorts first.
        return second.compareTo(first);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareRates((VatRate3) o1, (VatRate3) o2);
    }
}
