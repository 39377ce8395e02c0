package unnamed;

import java.util.Comparator;

/**
 * Klasa steruje sposobem sortowania alokacji
 *
 */
class PriceComparator implements Comparator {

    /**
     * Metoda porównuje ceny dwóch alokacji
     *
     * @param alloc1 pierwsza alokacja
     * @param alloc2 druga alokacja
     * @return >0 jeżeli alloc1 > alloc2, 0 jeżeli ceny są równe, <0 jeżeli
     * alloc1 < alloc2
     */
    public int compareByPrice(RuleAllocation alloc1, RuleAllocation alloc2) {
        // Orders allocations by ascending price and does not break ties.
        return alloc1.price.compareTo(alloc2.price);
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareByPrice((RuleAllocation) o, (RuleAllocation) o1);
    }
}
