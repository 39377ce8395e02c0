/*
 * Tracks, for one receipt line, how much of its coupon discount has been charged to coupons; the
 * points engine subtracts applied from total to find what is left and raises applied as each
 * coupon takes from the line.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PointsDiscountLine {

    private int position = 0;
    private INumber applied = TNumbersFactory.ZERO;
    private INumber total = TNumbersFactory.ZERO;
    /**
     * Receives the constructor's max argument; the engine passes the allocation value times
     * quantity there.
     */
    private INumber cap = TNumbersFactory.ZERO;
    //---------------------------------------------------------------------------------------------    

    public PointsDiscountLine(int position, INumber total, INumber max) {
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
