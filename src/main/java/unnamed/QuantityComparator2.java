package unnamed;

import java.util.Comparator;

class QuantityComparator2 implements Comparator {

    /**
     * Metoda porównuje ceny dwóch pozycji
     *
     * @param atom1 pierwsza pozycja
     * @param atom2 druga pozycja
     * @return >0 jeżeli atom1 > atom2, 0 jeżeli ceny są równe, <0 jeżeli
     * atom1<atom2
     */
    public int compareByQuantity(DiscountItem3 atom1, DiscountItem3 atom2) {
        // Despite the name, this compares prices, giving ascending price order.
        return atom1.price.compareTo(atom2.price);
    }

    /**
     * Porównanie dwóch pozycji
     *
     * @param o pozycja
     * @param o1 pozycja
     * @return 0 - identyczne, >0 - dane wejściowe posortowałoby się
     * odwrotnie, <0 - porządek trzymany
     */
    @Override
    public int compare(Object o, Object o1) {
        return compareByQuantity((DiscountItem3) o, (DiscountItem3) o1);
    }
}
