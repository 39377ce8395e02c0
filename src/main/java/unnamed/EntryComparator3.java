package unnamed;

import java.util.Comparator;

/**
 * Komparator dla nazw kategorii produktowych.
 *
 *
 */
class EntryComparator3 implements Comparator {

    private boolean ascending = false;//true = rosnąco, false = malejąco
    final ProductGroupCollection owner;

    public EntryComparator3(ProductGroupCollection r, boolean ascending) {
        this.owner = r;
        this.ascending = ascending;
    }

    /**
     * Porównaj obiekty wpisów.
     *
     * @param o1 wpis produktowy
     * @param o2 wpis produktowy
     * @return 1 jeśli o1>o2 w danym kierunku sortowania, 0 jeśli o1=o2, -1 jeśli o1<o2
     */
    public int compareEntries(Value o1, Value o2) {

        int result = 0;

        DiscountInfo3 v1 = owner.source.getDiscountInfo(o1.getValue());
        DiscountInfo3 v2 = owner.source.getDiscountInfo(o2.getValue());

        // Reduced to -1, 0 or 1 so that negating it for descending order cannot overflow.
        if (v1.getLabel().compareToIgnoreCase(v2.getLabel()) < 0) {
            result = -1;
        } else if (v1.getLabel().compareToIgnoreCase(v2.getLabel()) > 0) {
            result = 1;
        }

        if (ascending == false) {
            result = result * (-1);
        }

        return result;
    }

    @Override
    public int compare(Object obj1, Object obj2) {

        return compareEntries((Value) obj1, (Value) obj2);
    }
}
