package unnamed;

import java.util.Comparator;

/**
 * komparator: element domyślny pierwszy, pozostałe wg kodu
 * @see Currency4
 */
class ItemNameComparator2 implements Comparator {

    final PriceCheckPanel owner;

    ItemNameComparator2(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    /**
     * The default item sorts first; the rest sort by code, ignoring case. When both items are
     * default, they compare as equal.
     */
    public int compareItems(Currency4 o1, Currency4 o2) {
        if (o1.isDefault()) return o2.isDefault() ? 0 : -1;
        if (o2.isDefault()) return  1;
        return o1.getCode().compareToIgnoreCase(o2.getCode());
    }

    @Override
    public  int compare(Object o1, Object o2) {
        // Throws ClassCastException for anything that is not a Currency4.
        return compareItems((Currency4)o1, (Currency4)o2);
    }
}
