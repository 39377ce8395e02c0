/*
 * Per-line record for value coupons: the position, a total that coupons may take, the part already
 * taken (raised by distributeValue) and a cap holding the line's discount total; total minus
 * applied drives the coupon loop.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ValueDiscountLine {

    private int position = 0;
    /**
     * Starts at zero, so a fresh line offers its whole total.
     */
    private INumber applied = TNumbersFactory.ZERO;
    private INumber total = TNumbersFactory.ZERO;
    private INumber cap = TNumbersFactory.ZERO;
    //---------------------------------------------------------------------------------------------    

    public ValueDiscountLine(int position, INumber total, INumber max) {
        this.position = position;
        this.total = total;
        this.cap = max;
    }
    //<editor-fold defaultstate="collapsed" desc=" getter/setters">

    public INumber getTotal() {
        return total;
    }

    public int getPosition() {
        return position;
    }

    public INumber getApplied() {
        return applied;
    }

    public void setApplied(INumber applied) {
        this.applied = applied;
    }
    //</editor-fold>//
}
