/*
 * Running total of an entry count and a monetary amount for one key in PointsTextStore, starting
 * from 0 and zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PointsAccumulator {

    int points;
    INumber amount;
    final CashStateUpdater context;

    public PointsAccumulator(CashStateUpdater context) {
        this.context = context;
        this.points = 0;
        this.amount = TNumbersFactory.ZERO;
    }

    /**
     * Count and value are added independently of each other.
     */
    void accumulate(int count, INumber value) {
        this.points += count;
        this.amount = this.amount.add(value);
    }
}
