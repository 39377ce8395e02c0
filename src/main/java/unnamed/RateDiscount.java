package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A rate discount on one receipt line: the line index, the discount whose amount is the rate,
 * and the quantity of the line it covers.
 */
public class RateDiscount{
    public int index = 0;
    public PointsDiscount discount = null;
    public INumber amount = null;

    public RateDiscount(int index, PointsDiscount discount, INumber amount){
        this.index = index;
        this.discount = discount;
        this.amount = amount;
    }
}
