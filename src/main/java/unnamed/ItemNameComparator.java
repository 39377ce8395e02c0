/*
 * Orders NamedItemGroup objects by name in natural String order, which is case-sensitive.
 */
package unnamed;

import java.util.Comparator;

class ItemNameComparator implements Comparator {
    final ProductHistoryReport owner;

    ItemNameComparator(ProductHistoryReport productHistoryReport) {
        this.owner = productHistoryReport;
    }

    public int compareItems(NamedItemGroup firstGroup, NamedItemGroup secondGroup) {
        String firstName = firstGroup.name;
        String secondName = secondGroup.name;
        return firstName.compareTo(secondName);
    }

    @Override
    public int compare(Object groupOne, Object groupTwo) {
        // A raw Comparator, so an element that is not a NamedItemGroup throws ClassCastException
        // and a null name throws NullPointerException.
        return this.compareItems((NamedItemGroup)groupOne, (NamedItemGroup)groupTwo);
    }
}
