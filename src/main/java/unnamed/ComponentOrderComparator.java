package unnamed;

import java.util.Comparator;

/**
 * Sorts VatRate objects by their natural order.
 */
class ComponentOrderComparator implements Comparator {
    final ItemDefinition owner;

    ComponentOrderComparator(ItemDefinition definition) {
        owner = definition;
    }

    public int compareComponents(VatRate first, VatRate second) {
        return first.compareTo(second);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareComponents((VatRate) first, (VatRate) second);
    }
}
