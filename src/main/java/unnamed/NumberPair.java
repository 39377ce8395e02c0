/*
 * Holds two INumber values, returned unchanged by getFirst() and getSecond(), together with the
 * CashierClearingService it belongs to.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberPair {

    INumber first;
    INumber second;
    final CashierClearingService owner;

    public NumberPair(CashierClearingService owner, INumber n1, INumber n2) {
        this.owner = owner;

        first = n1;
        second = n2;
    }

    public INumber getFirst() {
        return first;
    }

    public INumber getSecond() {
        return second;
    }
}
