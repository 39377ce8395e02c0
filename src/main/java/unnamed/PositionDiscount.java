/*
 * Tracks the discount available to one receipt position and how much of it coupons have already
 * used, updated through setApplied.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PositionDiscount {

    private int index = 0;
    /**
     * Starts at zero. ReceiptCalculator raises it as coupons take parts of the discount, so
     * discount minus applied is what remains.
     */
    private INumber applied = TNumbersFactory.ZERO;
    private INumber discount = TNumbersFactory.ZERO;
    private INumber price = TNumbersFactory.ZERO;

    public PositionDiscount(int index, INumber discount, INumber price) {
        this.index = index;
        this.discount = discount;
        this.price = price;
    }

    public INumber getDiscount() {
        return this.discount;
    }

    public int getIndex() {
        return this.index;
    }

    public INumber getApplied() {
        return this.applied;
    }

    public void setApplied(INumber applied) {
        this.applied = applied;
    }
}
