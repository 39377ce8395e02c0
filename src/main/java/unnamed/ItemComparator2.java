package unnamed;

import java.util.Comparator;

/** Porównywarka elementów według nazwy */
class ItemComparator2 implements Comparator {
    final CashierReport owner;

    /** Zbuduj */
    ItemComparator2(CashierReport o) {
        owner = o;
    }

    /** Porównaj - kolejno po nazwie */
    public int compareItems(NamedItem2 n1, NamedItem2 n2) {
        // Names are compared case-sensitively in natural String order; a null name throws.
        return n1.name.compareTo(n2.name);
    }

    /** Porównaj */
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be NamedItem2, otherwise a ClassCastException is thrown.
        return compareItems((NamedItem2)o1, (NamedItem2)o2);
    }

}
