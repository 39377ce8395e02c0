/*
 * Orders Counter objects by getIndex ascending for use with Comparator-based sorting; compare only
 * forwards to compareByValue.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.Comparator;

import unnamed.Counter;

class ValueComparator implements Comparator<Counter>
{
    final PremiumDataExchangeCtrl outer;

    /**
     * The owner is stored but neither comparison reads it.
     */
    ValueComparator(PremiumDataExchangeCtrl owner) {
        outer = owner;
    }

    /**
     * Orders by ascending index; equal indexes are reported as equal.
     */
    public int compareByValue(Counter a, Counter b) {
        return a.getIndex() < b.getIndex() ? -1 : (a.getIndex() > b.getIndex() ? 1 : 0);
    }

    @Override
    public int compare(Counter a, Counter b) {
        return compareByValue(a, b);
    }

}
