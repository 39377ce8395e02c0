/*
 * Adapts VatRateBreakdown.compareWith to a raw Comparator so ItemDefinition can pass it to
 * Arrays.sort. Both arguments must be VatRateBreakdown instances, or the casts throw
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Sorts VatRateBreakdown objects with compareWith (higher rates first).
 */
class ComponentOrderComparator implements Comparator {
    final ItemDefinition owner;

    ComponentOrderComparator(ItemDefinition definition) {
        owner = definition;
    }

    public int compareComponents(VatRateBreakdown first, VatRateBreakdown second) {
        return first.compareWith(second);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareComponents((VatRateBreakdown) first, (VatRateBreakdown) second);
    }
}
