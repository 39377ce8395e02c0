package unnamed;

import java.util.Comparator;

/**
 * Orders VAT rates in reverse of their natural order (the highest rate first); the owner field is
 * not read.
 */
class ReverseItemComparator implements Comparator {
    final VatRateListImpl owner;

    ReverseItemComparator(
            VatRateListImpl owner) {
        super();
        this.owner = owner;
    }


    @Override
    public int compare(Object left, Object right) {
        return ((VatRate5)right).compareTo((VatRate5)left);
    }
}// class ReverseItemComparator
